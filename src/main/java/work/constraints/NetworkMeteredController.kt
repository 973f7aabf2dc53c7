/*
 * Constraint controller for work whose network type is 5. isSatisfiedBy returns true, which holds
 * the work back, when there is no connection or, from API 26, when the network is metered. Below
 * API 26 only a missing connection holds the work back.
 */
package work.constraints

import android.os.Build
import l1.Logger
import q1.NetworkCapabilitiesState
import s1.ConstraintTracker
import u1.WorkItem

internal class NetworkMeteredController(
    tracker: ConstraintTracker<NetworkCapabilitiesState>
) : TrackedConstraintController<NetworkCapabilitiesState>(tracker) {

    override val constraintId: Int get() = 7

    override fun appliesTo(workSpec: WorkItem): Boolean {
        return workSpec.constraints.networkType == 5
    }

    override fun isSatisfiedBy(value: NetworkCapabilitiesState): Boolean {
        val isAvailable = value.connected
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get()
            if (!isAvailable) return true
        } else {
            if (!isAvailable || !value.notMetered) return true
        }
        return false
    }

    companion object {
        val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
