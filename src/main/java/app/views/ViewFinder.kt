package app.views

import android.view.View
import android.view.ViewGroup

/**
 * Looks up a view by id among the children of a root view, as view bindings do.
 */
object ViewFinder {

    /** The first view with the given id below root (root itself excluded), or null. */
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }

    @JvmStatic
    fun findChildView(id: Int, root: View): View? = findChildViewById(id, root)
}
