/*
 * Constraint controller for work whose network type is 4. isSatisfiedBy returns true, which holds
 * the work back, when there is no connection or, from API 24, when the network is roaming. Before
 * API 24 only a missing connection holds the work back.
 */
package work.constraints

import android.os.Build
import l1.Logger
import q1.NetworkCapabilitiesState
import s1.ConstraintTracker
import u1.WorkItem

internal class NetworkNotRoamingController(
    tracker: ConstraintTracker<NetworkCapabilitiesState>
) : TrackedConstraintController<NetworkCapabilitiesState>(tracker) {

    override val constraintId: Int get() = 7

    override fun appliesTo(workSpec: WorkItem): Boolean {
        return workSpec.constraints.networkType == 4
    }

    override fun isSatisfiedBy(value: NetworkCapabilitiesState): Boolean {
        val isAvailable = value.connected
        if (Build.VERSION.SDK_INT < 24) {
            Logger.get()
            if (!isAvailable) return true
        } else {
            if (!isAvailable || !value.notRoaming) return true
        }
        return false
    }

    companion object {
        val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
