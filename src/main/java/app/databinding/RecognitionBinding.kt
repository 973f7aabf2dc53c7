/*
 * Ties the recognition layout's list, result, empty, error, loading and footer views to typed
 * fields. Each is found by id under the root that inflate creates or that a caller passes to bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.R

/**
 * View binding of recognition.
 */
class RecognitionBinding private constructor(
    val root: View,
    val recycler: RecyclerView,
    val results: View,
    val emptyView: View,
    val errorView: View,
    val loading: View,
    val footer: View,
    val emptyText: TextView,
) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): RecognitionBinding {
            // The layout is inflated unattached so bind receives its own root; it is attached to a
            // non-null parent only afterwards, and only when asked.
            val root = inflater.inflate(R.layout.recognition, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * No cast is made, so any view type is accepted as root.
         */
        @JvmStatic
        fun bind(root: View): RecognitionBinding = RecognitionBinding(
            root,
            root.findViewById(R.id.recycler),
            root.findViewById(R.id.results),
            root.findViewById(R.id.emptyView),
            root.findViewById(R.id.errorView),
            root.findViewById(R.id.loading),
            root.findViewById(R.id.footer),
            root.findViewById(R.id.emptyText),
        )
    }
}
