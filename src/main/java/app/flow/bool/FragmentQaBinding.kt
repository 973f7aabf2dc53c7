/*
 * Inflates fragment_qa and looks its views up by id into one holder, so a fragment reaches each
 * view as a field. Both inflate and bind end in the same lookup; inflate only adds the choice of
 * attaching the root to parent.
 */
package app.flow.bool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

/**
 * View binding of fragment_qa.
 */
class FragmentQaBinding private constructor(
    val root: View,
    val qaRecyclerView: RecyclerView,
    val emptyView: View,
    val errorView: View,
    val addButton: View,
    val loadingView: View,
    val headerView: View,
    val emptyMessage: TextView,
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQaBinding {
            // Inflated unattached so the call returns the layout's own root, which bind searches;
            // inflating attached would return the parent instead.
            val root = inflater.inflate(R.layout.fragment_qa, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentQaBinding = FragmentQaBinding(
            root,
            root.findViewById(R.id.qaRecyclerView),
            root.findViewById(R.id.emptyView),
            root.findViewById(R.id.errorView),
            root.findViewById(R.id.addButton),
            root.findViewById(R.id.loadingView),
            root.findViewById(R.id.headerView),
            root.findViewById(R.id.emptyMessage),
        )
    }
}
