package app.rate

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.prefs.AppPreferences2
import com.app.ui.AdaptiveActivity
import di.AppPreferencesEntryPoint
import injection.ComponentInjector
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.createProviders
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    private val app = RuntimeEnvironment.getApplication()
    private val billingPrefs = app.getSharedPreferences("com.soft24hours.directorys.medical.diseasemulti.free.settings.premium_bay_worker", Context.MODE_PRIVATE)

    private fun idle() = repeat(6) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    private fun start(): AdaptiveActivity {
        createProviders(app)
        return Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
    }

    /** Runs the prompt the activity's router holds, as the banner route does, answering what it opens. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun prompt(activity: AdaptiveActivity) {
        val run = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { activity.afterStartDialogRouter.get().maybeShowRatePrompt() }
        idleUntil { run.isCompleted }
        runBlocking { withTimeout(5000) { run.await() } }
        idle()
    }

    private fun saleShown(activity: AdaptiveActivity) =
        activity.supportFragmentManager.fragments.any { it is DialogFragment && it.javaClass.name == "app.dialog2.DialogFragmentWrapper" }

    /** The very first start offers the sale at once. */
    @Test
    fun firstStartOffersTheSale() {
        val activity = start()
        prompt(activity)
        idleUntil { saleShown(activity) }
        assertEquals(true, saleShown(activity))
    }

    /** A day after the first start (too early for the review): the sale is offered, then not again within premium_bay_day_difference. */
    @Test
    fun laterStartsFollowTheThresholds() {
        val day = TimeUnit.DAYS.toMillis(1)
        // The preferences object may already be loaded by the start-up work: its first start date is set on it.
        val appPreferences = ComponentInjector.entryPoint(app, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2
        appPreferences.firstStartDate = System.currentTimeMillis() - 3 * day / 2
        appPreferences.preferences.edit().putBoolean("isDetailsStartRate", true).commit()
        billingPrefs.edit().putLong("date_last_start", System.currentTimeMillis()).commit()
        val activity = start()
        prompt(activity)
        idleUntil { saleShown(activity) }
        assertEquals(true, saleShown(activity))
        assertEquals(1L, billingPrefs.getLong("countPremiumBayActivityShow", 0))
        prompt(activity)
        assertEquals(1L, billingPrefs.getLong("countPremiumBayActivityShow", 0))
    }
}
