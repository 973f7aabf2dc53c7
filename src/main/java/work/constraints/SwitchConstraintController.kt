/*
 * One controller class covers five constraints chosen by kind: 0 battery not low, 1 charging, 2
 * connected network, 3 unmetered network, 4 storage not low. For the boolean kinds, isSatisfiedBy
 * returns the negated tracker value, so work is held back while the condition is false.
 */
package work.constraints

import android.os.Build
import q1.NetworkCapabilitiesState
import s1.BatteryTracker
import s1.ConstraintTracker
import u1.WorkItem

/**
 * Handles the battery, storage and connectivity constraints, selected by [kind].
 */
internal class SwitchConstraintController<T>(
    tracker: ConstraintTracker<T>,
    private val kind: Int
) : TrackedConstraintController<T>(tracker) {

    /**
     * Lets a BatteryTracker be passed directly; this constructor always selects kind 1, the
     * charging constraint.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(tracker: BatteryTracker) : this(tracker as ConstraintTracker<T>, 1)

    /**
     * Kind 1 and any kind above 4 fall through to 6.
     */
    override val constraintId = when (kind.toInt()) {
        0 -> 5
        2, 3 -> 7
        4 -> 9
        else -> 6
    }

    override fun appliesTo(workSpec: WorkItem): Boolean {
        return when (kind.toInt()) {
            0 -> workSpec.constraints.batteryNotLow
            1 -> workSpec.constraints.charging
            2 -> workSpec.constraints.networkType == 2
            3 -> {
                val networkType = workSpec.constraints.networkType
                // For this kind, network type 6 counts only from API 30.
                networkType == 3 || (Build.VERSION.SDK_INT >= 30 && networkType == 6)
            }
            else -> workSpec.constraints.storageNotLow
        }
    }

    override fun isSatisfiedBy(value: T): Boolean {
        val booleanValue: Boolean
        when (kind) {
            0 -> booleanValue = value as Boolean
            1 -> booleanValue = value as Boolean
            2 -> {
                val state = value as NetworkCapabilitiesState
                val connected = state.connected
                // From API 26 a connected but unvalidated network still holds the work back; on
                // earlier versions only the connection is checked.
                return if (Build.VERSION.SDK_INT >= 26) !connected || !state.validated else !connected
            }
            3 -> {
                val state = value as NetworkCapabilitiesState
                return !state.connected || state.notMetered
            }
            else -> booleanValue = value as Boolean
        }
        return !booleanValue
    }
}
