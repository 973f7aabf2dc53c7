/*
 * Suspends until an interstitial adapter finishes showAd by resuming a cancellable continuation
 * from its completion callback.
 */
package app.ads2

import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import rewards.InterstitialAdapter

class AwaitLoadCoroutine(
    private val target: InterstitialAdapter,
    private val activityRef: WeakReference<Activity>,
    private val viewModel: AdsManager,
) {
    suspend fun run() = suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        val callback = { if (cont.isActive) cont.resume(Unit) }
        val started = target.showAd(activityRef, callback)
        // Nothing will call back when the load was not started, so resume right away.
        if (!started) {
            cont.resume(Unit)
        }
    }
}
