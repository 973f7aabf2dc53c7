package extensions

import android.view.View
import com.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A coroutine scope that lives as long as the view stays attached: made on first use, kept in the
 * view's tags, and cancelled when the view leaves its window.
 */
val View.viewScope: CoroutineScope
    get() {
        (getTag(R.id.view_scope) as? CoroutineScope)?.let { return it }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        setTag(R.id.view_scope, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            override fun onViewDetachedFromWindow(view: View) {
                view.removeOnAttachStateChangeListener(this)
                scope.cancel()
                view.setTag(R.id.view_scope, null)
            }
        })
        return scope
    }
