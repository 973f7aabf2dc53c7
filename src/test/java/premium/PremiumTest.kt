package premium

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.app.R
import com.app.ui.AdaptiveActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.createProviders

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @After
    fun noProducts() = BillingClient.setProductsForTest(emptyList())

    /** The sale link shows the store's price; buying starts the billing flow, which stays unpaid; close returns. */
    @Test
    fun saleLinkShowsThePriceAndStaysUnpaid() {
        BillingClient.setProductsForTest(listOf(SkuDetails("""{"productId":"com.ads.disable","type":"inapp","price":"4,99 €"}""")))
        val app = RuntimeEnvironment.getApplication()
        // As the process start does: the manifest's providers start the process lifecycle, which connects billing.
        createProviders(app)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://app-links.example/sale/com.ads.disable"))
        // setup() takes the activity through create, start and resume, so the link is handled as
        // at launch.
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java, link).setup().get()
        // Billing answers on the main looper, so the dialog's price arrives late. This waits until
        // exactly one dialog fragment shows a non-empty purchase button.
        testing.idleUntil {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.dialog
                ?.findViewById<Button>(R.id.premium_purchase_button)?.text?.isNotEmpty() == true
        }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val buy = dialog.dialog!!.findViewById<Button>(R.id.premium_purchase_button)
        // The button shows the localized prefix followed directly by the store's price string,
        // here prefix + "4,99 €".
        assertEquals(activity.getString(R.string.premium_buy_for) + "4,99 €", buy.text.toString())

        buy.performClick()
        // The click's outcome is posted back to the main looper, so this waits for the event and
        // an enabled button together.
        testing.idleUntil { FirebaseAnalytics.getInstance(activity).loggedEvents.any { it.first == "premium_bay" } && buy.isEnabled }
        val logged = FirebaseAnalytics.getInstance(activity).loggedEvents.filter { it.first == "premium_bay" }
        // single() fails on zero or several events; the one event must carry 1 under "bay".
        assertEquals(1L, logged.single().second.getLong("bay"))
        assertEquals(true, buy.isEnabled)

        dialog.dialog!!.findViewById<Button>(R.id.premium_close_button).performClick()
        // Dismissal is asynchronous, so this waits until no dialog fragment remains.
        testing.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull() == null }
        assertNull(activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull())
    }
}
