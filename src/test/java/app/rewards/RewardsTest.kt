package app.rewards

import android.content.Context
import androidx.preference.Preference
import app.R
import app.billing.BillingRepository
import app.di.AppComponent
import app.rewards.ui.RewardsFragment
import app.settings.SettingsFragment
import com.app.MyApplication
import com.app.ui.AdaptiveActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class RewardsTest {

    private fun idle() = repeat(6) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** The settings row opens the rewards screen with the balance, today's reward and the page text; the terms link logs its click; points buy a feature only when they suffice. */
    @Test
    fun pointsBuyAFeature() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        app.getSharedPreferences("com.soft24hours.directorys.medical.diseasemulti.free.settings.premium_bay_worker", Context.MODE_PRIVATE).edit()
            .putInt("award_amount", 9).putLong("date_last_start", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit()
        createProviders(app)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        idle()
        activity.binding!!.bottomNav.selectedItemId = com.app.R.id.bottom_nav_settings
        idleUntil { activity.supportFragmentManager.findFragmentById(com.app.R.id.main_container) is SettingsFragment }
        val settings = activity.supportFragmentManager.findFragmentById(com.app.R.id.main_container) as SettingsFragment
        settings.findPreference<Preference>("app_award")!!.performClick()
        idleUntil {
            activity.supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().singleOrNull()
                ?.takeIf { it.view != null }?.let { it.binding.share1.text.toString() == it.getString(R.string.rewards_description_2, "10") } == true
        }
        val rewards = activity.supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().single()
        val billing = (app.appComponent.generatedComponent() as AppComponent).billingRepository.get() as BillingRepository
        // 9 stored and 1 for today's first start.
        assertEquals(rewards.getString(R.string.rewards_description_2, "10"), rewards.binding.share1.text.toString())
        // The page text (with the reward for an entry) shows and the spinner hides.
        idleUntil { rewards.binding.htmlTextView.isShown }
        assertTrue(rewards.binding.htmlTextView.text.startsWith("Each day you open the app you earn 1 points."))
        assertFalse(rewards.binding.loadingView.isShown)
        // The terms link logs its click and hides itself.
        rewards.binding.termsView.performClick()
        val logged = { FirebaseAnalytics.getInstance(app).loggedEvents.any { it.first == "award_dialog_click_terms_of_use" } }
        idleUntil(logged)
        assertTrue(logged() && !rewards.binding.termsView.isShown)

        rewards.requireView().findViewById<android.view.View>(R.id.disableAdsAction).performClick()
        idleUntil { billing.awardAmount == 5 }
        assertEquals(5, billing.awardAmount)
        rewards.requireView().findViewById<android.view.View>(R.id.premiumThemesAction).performClick()
        idle()
        assertEquals(5, billing.awardAmount)
        runBlocking { assertEquals(listOf(false, false, true, false), listOf(1, 2, 3, 10).map { billing.hasAccess(it) }) }
        // Back from the screen: a later layout or scroll of the window leaves its cleared views alone.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { rewards.view == null }
        assertEquals(null, rewards.view)
        activity.window.decorView.requestLayout()
        testing.frame(activity)
    }
}
