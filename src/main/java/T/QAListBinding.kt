/*
 * Inflates the q_a_list layout and exposes its recycler, progress bar and error view by id, with
 * the root reached through getRoot(). Instances come only from inflate, because the constructor is
 * private.
 */
package T

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R

/** View binding of the older Q&A list (layout q_a_list). */
class QAListBinding private constructor(
    private val root: View,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar,
    val errorView: View,
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QAListBinding {
            val root = inflater.inflate(R.layout.q_a_list, parent, false)
            // Attaching by hand after inflating with false keeps the returned root the inflated
            // view.
            if (attachToParent) parent?.addView(root)
            return QAListBinding(root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.progressBar), root.findViewById(R.id.errorView))
        }
    }
}
