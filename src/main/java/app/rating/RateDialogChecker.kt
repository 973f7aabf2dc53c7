/*
 * Decides whether the dialog should be shown, from purchase state, a preference flag and two
 * remote-config day limits. It also records each showing in shared preferences. The check measures
 * from the timestamp that runPremiumBayCheck writes, so each recorded showing pushes the next one
 * back.
 */
package app.rating

import app.billing.BillingRepository
import app.prefs.AppPreferences
import remoteconfig.RemoteConfig
import android.content.SharedPreferences
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import androidx.core.content.edit

class RateDialogChecker(
    private val sharedPreferences: SharedPreferences,
    private val preferencesHelper: BillingRepository,
    private val appPreferences: AppPreferences,
    private val remoteConfig: RemoteConfig,
    val applicationScope: CoroutineScope,
    val dispatcher: CoroutineDispatcher
) {

    suspend fun shouldShowRateDialog(): Boolean {
        // Refreshes purchases first; any premium result short-circuits to false.
        val hasPremium = preferencesHelper.refreshPurchases()
        if (!hasPremium && appPreferences.isDetailsStartRate) {
            val currentTime = Calendar.getInstance().timeInMillis
            // A missing key defaults to 0, so with no recorded showing the day gap is very large
            // and that limit is always met.
            val lastTimePremiumBayActivityShow = sharedPreferences.getLong(
                "lastTimePremiumBayActivityShow",
                0
            )
            val daysAfterLastPremiumBay =
                TimeUnit.MILLISECONDS.toDays(currentTime - lastTimePremiumBayActivityShow)
            val daysAfterStart =
                TimeUnit.MILLISECONDS.toDays(currentTime - appPreferences.firstStartDate)
            // toDays truncates, and both gaps must reach their limits. With limits 3 and 2, a
            // first start 5 days ago and a last showing 1 day ago give false, while a last showing
            // 2 days ago gives true.
            return !(daysAfterStart < remoteConfig.premiumBayDaysBeforePurchaseScreen ||
                    daysAfterLastPremiumBay < remoteConfig.premiumBayDayDifference)
        } else {
            return false
        }
    }

    /**
     * Records that the premium offer is shown now: the time shouldShowRateDialog counts from and
     * the raised show count.
     */
    fun runPremiumBayCheck() {
        val count = sharedPreferences.getLong("countPremiumBayActivityShow", 0L)
        // commit = true writes synchronously, so the new time and count are stored before this
        // returns.
        sharedPreferences.edit(commit = true) {
            putLong("lastTimePremiumBayActivityShow", Calendar.getInstance().timeInMillis)
            putLong("countPremiumBayActivityShow", count + 1)
        }
    }
}
