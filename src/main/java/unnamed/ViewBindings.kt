package unnamed

import android.view.View

/**
 * Looks up a view binding's views: the view with the id in [rootView]'s tree, or null.
 */
object ViewBindings {
    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = rootView.findViewById(id)

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = rootView.findViewById(id)
}
