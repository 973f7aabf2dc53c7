package referral

import analytics.referrer.InstallReferrerManager
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Once the install referrer service is connected, reads the referrer, hands its UTM parameters to
 * the manager and closes the connection.
 */
class ReferrerStateListener(
    private val referrerManager: InstallReferrerManager,
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val referrer = referrerManager.installReferrerClient?.installReferrer?.installReferrer
                if (referrer != null) {
                    referrerManager.trackUtmParams(referrer)
                }
            } catch (e: Exception) {
                Log.e("InstallReferrerManager", "Could not read the install referrer", e)
            }
        }
        referrerManager.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() = Unit
}
