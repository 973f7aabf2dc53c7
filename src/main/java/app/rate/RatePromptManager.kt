/*
 * Decides after startup whether to show an in-app review dialog or open the premium offer link. On
 * first start, a failed purchase refresh goes straight to the offer. Otherwise, when the stored
 * flag is set and enough days have passed, it emits a review request and suspends until the result
 * store returns a Boolean under the same random key. If no true result arrives, the rate dialog
 * checker can start a background check and open the offer link.
 */
package app.rate

import android.net.Uri
import app.billing.BillingRepository
import app.navigation.NavigationManager
import app.rating.RateDialogChecker
import explore.ExploreRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation.DeepLinkEvent
import app.navigation.ImageClickEffect
import app.jalridex.ReviewDialog
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class RatePromptManager(
    private val navigationManager: NavigationManager,
    private val preferencesHelper: BillingRepository,
    private val rateWorker: ExploreRepository,
    private val premiumBayWorker: RateDialogChecker
) {
    suspend fun maybeShowRatePrompt() {
        // On first start, a failed purchase refresh clears the flag and opens the premium offer
        // (the sale link), skipping every later check.
        if (preferencesHelper.firstStart) {
            val refreshed = preferencesHelper.refreshPurchases()
            if (!refreshed) {
                preferencesHelper.firstStart = false
                navigationManager.emitEvent(
                    DeepLinkEvent(
                        uri = Uri.parse("https://app-links.example/sale/".plus("com.ads.disable"))
                    )
                )
                return
            }
        }

        var navigationAvailable = false
        val currentTime = Calendar.getInstance().timeInMillis
        val prefs = rateWorker.appPreferences
        val appPrefs = prefs.preferences
        // Whole days, truncated, so 36 hours since first start gives 1.
        val daysSinceFirstStart = TimeUnit.MILLISECONDS.toDays(currentTime - prefs.firstStartDate)

        if (appPrefs.getBoolean("isDetailsStartRate", false)) {
            val remoteConfig = rateWorker.remoteConfig
            val firstDayThreshold = remoteConfig.rateDialogAfterFirstDayDifference
            // The comparison is strict, so a threshold of 1 needs at least 2 full days.
            if (daysSinceFirstStart > firstDayThreshold) {
                val lastRateAnswerTimestamp = appPrefs.getLong(
                    "date_last_rate_answer",
                    0L
                )
                // A stored 0 means no answer was ever recorded, so the day gap is not checked;
                // otherwise a 7-day gap passes a difference of 7.
                if (lastRateAnswerTimestamp == 0L || TimeUnit.MILLISECONDS.toDays(
                        currentTime - lastRateAnswerTimestamp
                    ) >= remoteConfig.rateDialogDayDifference
                ) {
                    // A fresh key ties this request to the single result read below.
                    val requestId = UUID.randomUUID().toString()
                    navigationManager.emitEvent(
                        ImageClickEffect(
                            screen = ReviewDialog,
                            requestKey = requestId
                        )
                    )

                    // Suspends until the first result for the key arrives, and a failed result
                    // counts as false.
                    val resultFlow =
                        navigationManager.resultStore.observeResult<Boolean>(requestId).first()
                            .getOrDefault(false)

                    navigationAvailable = resultFlow
                }
            }
        }
        // Reached when the review path was skipped or returned false.
        if (!navigationAvailable) {
            val shouldShow = premiumBayWorker.shouldShowRateDialog()
            if (shouldShow) {
                // Launched in the application scope, so this call does not wait for the check and
                // emits the link right away.
                premiumBayWorker.applicationScope.launch(premiumBayWorker.dispatcher) {
                    premiumBayWorker.runPremiumBayCheck()
                }

                navigationManager.emitEvent(
                    DeepLinkEvent(
                        uri = Uri.parse("https://app-links.example/sale/".plus("com.ads.disable"))
                    )
                )
            }
        }
    }

}
