/*
 * Starts the billing client's purchase flow for one product. It loads the stored SKU details by
 * product ID, rebuilds a SkuDetails from the saved JSON and launches the flow on the given
 * activity. Every failure is logged and posted to billingErrors rather than thrown.
 */
package app.billing

import android.app.Activity
import android.util.Log
import com.app.R
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope

internal class LaunchBillingFlowJob(private val repository: BillingRepository, private val productId: String, private val activity: Activity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val distributionRepository = repository.localDb.augmentedSkuDetailsDao()
            val augmentedSkuDetails = distributionRepository.findBySku(productId)
            if (augmentedSkuDetails != null) {
                // A null originalJson, JSON the SkuDetails constructor rejects, or a null
                // billingClient all land in the catch below. The catch posts the exception
                // message, or an empty string when there is none.
                val skuDetails = SkuDetails(augmentedSkuDetails.originalJson ?: throw Exception("Original JSON is null. Unable to proceed with billing flow."))
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                repository.billingClient!!.launchBillingFlow(activity, flowParams)
            } else {
                Log.e("BillingRepository", "launchBillingFlowPremium error: augmentedSkuDetails is null")
                repository.billingErrors.postValue(activity.getString(R.string.error_product_information_loading_failed))
            }
        } catch (e: Exception) {
            Log.e("BillingRepository", "launchBillingFlowPremium error", e)
            repository.billingErrors.postValue(e.message ?: "")
        }
    }
}
