/*
 * Once the analytics manager is ready, this opens an install referrer connection and hands its
 * callbacks to a listener bound to a referrer manager.
 */
package app.ui.adaptive

import analytics.referrer.InstallReferrerManager
import android.app.Activity
import app.analytics.AnalyticsManager
import com.android.installreferrer.api.InstallReferrerClient
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.first
import referral.ReferrerStateListener

internal class InstallReferrerFetcher(
    private val viewModel: MainViewModel,
    private val activityRef: WeakReference<Activity>,
) {
    suspend fun run() {
        // Returns without doing anything if the activity has been collected or has no base
        // context.
        val activity = activityRef.get() ?: return
        val context = activity.baseContext ?: return
        // Suspends until the flow first emits; the cast throws if that value is not an
        // AnalyticsManager.
        val analytics = viewModel.analyticsManagerInitializationWrapper.managerFlow.first() as AnalyticsManager
        val referrerManager = InstallReferrerManager(context, analytics)
        val client = InstallReferrerClient.newBuilder(context).build()
        referrerManager.installReferrerClient = client
        if (client != null) {
            client.startConnection(ReferrerStateListener(referrerManager))
        }
    }

}
