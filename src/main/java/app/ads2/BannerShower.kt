/*
 * Loads a banner ad into the given container. show() first gets an analytics object on the
 * background dispatcher, then calls the network loader on the IO dispatcher and stores its return
 * value in the shared holder. Outcomes reach the caller only through onShown and onFailed, which
 * are wrapped in a BannerEventCallback.
 */
package app.ads2

import android.app.Activity
import android.view.ViewGroup
import app.flow.firstValue
import com.ads.models.AdsNetworkBanner
import app.analytics.AnalyticsManager
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import rewards.AdNetwork3

internal class BannerShower(
    private val viewModel: AdsManager,
    private val holder: Ref.ObjectRef<Any?>,
    private val loader: AdNetwork3,
    private val activityRef: WeakReference<Activity>,
    private val container: ViewGroup,
    private val banner: AdsNetworkBanner,
    private val onShown: (Any?, Any?) -> Unit,
    private val onFailed: () -> Unit
) {
    suspend fun show() {
        // The as-cast throws if the first value is not an AnalyticsManager, and then no banner is
        // requested.
        val analytics = withContext(viewModel.backgroundDispatcher) { viewModel.eventTracker.events.firstValue() } as AnalyticsManager
        withContext(viewModel.ioDispatcher) {
            // Callers can read holder.element only after show() resumes.
            holder.element = loader.loadBanner(
                activityRef,
                container,
                analytics,
                viewModel.adsTracker,
                banner.params.unitId,
                BannerEventCallback(
                    onShown,
                    banner,
                    onFailed
                )
            )
        }
    }
}
