/*
 * Returns a value chosen by kind: for 0, the lazily resolved owner's default ViewModel factory, or
 * else the fragment's own; for any other kind, it drops a listener from a tracker and returns
 * Unit.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import work.constraints.ConstraintController
import app.constraints.ConstraintListener

class DefaultFactoryThunk(val kind: Int, val owner: Any, val lazy: Any) :
    Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val lazyOwner = lazy as Lazy<*>
            val owner = lazyOwner.value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory
            owner?.defaultViewModelProviderFactory
                ?: (this.owner as HomeFragment).getDefaultViewModelProviderFactory()
        }
        else -> {
            val tracker = (owner as ConstraintController).tracker
            val listener = lazy as ConstraintListener
            synchronized(tracker.lock) {
                // Under the tracker lock, tracking stops only when this listener was present and
                // was the last one.
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }
            Unit
        }
    }
}
