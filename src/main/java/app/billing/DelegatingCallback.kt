/*
 * Handles a SKU details query result: on OK, each returned SkuDetails is saved in its own IO
 * coroutine on the repository scope; on any other code, the debug message is logged.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.launch

internal class DelegatingCallback(
    val kind: Int,
    val target: Any,
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        list: MutableList<SkuDetails>?,
    ) {
        // A target that is not a BillingRepository throws ClassCastException here, before the
        // response code is read.
        val repo = target as BillingRepository
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                for (p in list) {
                    repo.scope.launch(repo.ioDispatcher) {
                        SaveSkuDetailsJob(repo, p).run(this)
                    }
                }
            }
            // An OK result with a null list saves nothing and logs nothing.
            return
        }
        val msg = billingResult.debugMessage
        Log.e("BillingRepository", msg)
    }
}
