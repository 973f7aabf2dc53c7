package premium

import android.view.View
import app.views.ViewFinder

/** [ViewFinder.findChildViewById] typed for the caller: the view with [id] below [root], or null. */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewFinder.findChild(id: Int, root: View): T? = findChildViewById(id, root) as T?
