/*
 * Checks that a purchase reported by the billing client, but failing the app's signature check,
 * unlocks nothing. The test sets the client's purchases, starts the app through its content
 * providers and main activity, and then reads the repository's answers. The @After hook empties
 * the purchases again so that none carry into a later test.
 */
package app.billing

import app.di.AppComponent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.app.MyApplication
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.createProviders
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Runs eight rounds of draining the main looper with 100 ms sleeps, about 0.8 s of real time
     * for the work started at launch.
     */
    private fun idle() = repeat(8) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** Starts the app as the process does and returns its billing repository, connected and restored. */
    private fun start(): BillingRepository {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        createProviders(app)
        Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idle()
        return (app.appComponent.generatedComponent() as AppComponent).billingRepository.get() as BillingRepository
    }

    @After
    fun noPurchases() = BillingClient.setPurchasesForTest(emptyList())

    /** A bought purchase the store reports, signed wrongly, is refused by the app's own check: nothing unlocks. */
    @Test
    fun badlySignedPurchaseIsRefused() {
        val json = """{"orderId":"GPA.1","productId":"com.ads.disable","purchaseState":1,"purchaseToken":"t","acknowledged":true}"""
        BillingClient.setPurchasesForTest(listOf(Purchase(json, "c2lnbmF0dXJl")))
        val billing = start()
        runBlocking {
            assertFalse(billing.refreshPurchases())
            // None of features 1, 2, 3 or 10 may be unlocked.
            for (feature in listOf(1, 2, 3, 10)) assertFalse(billing.hasAccess(feature))
        }
        assertEquals(null, billing.lastPurchase)
        // The restore ran (every product is on sale again) and stored no purchase.
        idleUntil { runBlocking(Dispatchers.IO) { billing.skus.map { billing.localDb.augmentedSkuDetailsDao().findBySku(it)?.canPurchase } } == listOf(true, true) }
        // Both entries must be true, so the repository lists exactly two SKUs and each one can be
        // purchased.
        assertEquals(listOf(true, true), runBlocking(Dispatchers.IO) { billing.skus.map { billing.localDb.augmentedSkuDetailsDao().findBySku(it)?.canPurchase } })
        // The first value the purchase stream emits must hold no purchases.
        assertEquals(0, runBlocking { billing.purchaseLiveData.first() }.size)
    }
}
