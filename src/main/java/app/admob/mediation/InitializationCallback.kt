/*
 * Resumes a suspended initialize call once the Mobile Ads SDK reports completion, after setting
 * the app-wide ad volume to a quarter.
 */
package app.admob.mediation

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class InitializationCallback(
    private val continuation: Continuation<Unit>
) : OnInitializationCompleteListener {
    /**
     * Any exception thrown here resumes the continuation with that exception instead of completing
     * it normally.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) = try {
        MobileAds.setAppVolume(0.25f)
        val statusMap = initializationStatus.adapterStatusMap
        for (adapter in statusMap.keys) {
            val status = statusMap[adapter]
        }
        continuation.resume(Unit)
    } catch (e: Throwable) {
        continuation.resumeWithException(e)
    }
}
