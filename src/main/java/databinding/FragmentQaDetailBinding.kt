/*
 * Inflates fragment_qa_detail, whose root is itself the RecyclerView, and wraps it.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R

/** View binding of the older Q&A detail (layout fragment_qa_detail): the citations list. */
class FragmentQaDetailBinding private constructor(val root: RecyclerView, val recyclerView: RecyclerView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQaDetailBinding {
            val root = inflater.inflate(R.layout.fragment_qa_detail, parent, false) as RecyclerView
            if (attachToParent) parent?.addView(root)
            // The root is passed twice because the list is the whole layout, so root and
            // recyclerView are the same view.
            return FragmentQaDetailBinding(root, root)
        }
    }
}
