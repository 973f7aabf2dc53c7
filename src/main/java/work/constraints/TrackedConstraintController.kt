/*
 * Base for controllers that read a ConstraintTracker: isConstrained checks the tracker's current
 * value directly, while track streams values as a flow. Subclasses decide which work a constraint
 * applies to and which value holds that work back.
 */
package work.constraints

import app.home.DefaultFactoryThunk
import kotlin.jvm.internal.E_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import l1.ConstraintSet
import l1.Logger
import s1.ConstraintTracker
import s1.TrackerConstants
import u1.WorkItem

internal abstract class TrackedConstraintController<T>(
    val tracker: ConstraintTracker<T>,
) : ConstraintController<T> {

    abstract val constraintId: Int

    abstract fun appliesTo(workSpec: WorkItem): Boolean

    abstract fun isSatisfiedBy(value: T): Boolean

    override fun isConstrained(workSpec: WorkItem): Boolean {
        return appliesTo(workSpec) && isSatisfiedBy(tracker.readCurrentValue())
    }

    override fun track(constraints: ConstraintSet): Flow<T> = channelFlow {
        val listener = CitationEntry<T>(this@TrackedConstraintController, this)
        val t = tracker
        synchronized(t.lock) {
            // The tracker's lock makes registration and the start of tracking one atomic step. A
            // listener that was already registered gets no initial value.
            if (t.listeners.add(listener)) {
                // The first listener starts the tracker with a fresh value.
                if (t.listeners.size == 1) {
                    t.currentValue = t.readCurrentValue()
                    Logger.get()
                    val tag = TrackerConstants.TAG
                    java.util.Objects.toString(t.currentValue)
                    t.startTracking()
                }
                // Each newly added listener receives the current value at once, without waiting
                // for the next change.
                listener.onStateChanged(t.currentValue)
            }
        }
        // Suspends until the channel closes, then removes the listener.
        E_2.i(this@channelFlow, DefaultFactoryThunk(1, this@TrackedConstraintController, listener))
    }
}
