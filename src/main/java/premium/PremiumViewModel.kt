/*
 * Holds the premium screen's state, starting from LoadingState, and starts purchases.
 * launchPurchase logs "premium_bay" with "bay" 1 and also starts the billing flow for the chosen
 * sku. These are two separate coroutines with no ordering between them.
 */
package premium

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow2.SingleJobLauncher
import app.flow.MutableStateFlowHolder
import app.billing.BillingRepository
import app.billing.LaunchBillingFlowJob
import app.dialogs.LoadingState
import app.navigation.NavigationManager
import app.purchase.PurchaseParams
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PremiumViewModel(
    val dispatcher: CoroutineDispatcher,
    val billingRepository: Provider<BillingRepository>,
    val navigationManager: NavigationManager,
    val analyticsManager: SingleJobLauncher) : ViewModel() {

    /**
     * The fragment collects state, the read-only view of this holder. All writes go through
     * mutableState.
     */
    val mutableState = MutableStateFlowHolder(LoadingState)
    val state = mutableState.asStateFlow()

    fun launchPurchase(activity: Activity, params: PurchaseParams) {
        viewModelScope.launch(dispatcher) {
            PremiumBayOnWrapper(this@PremiumViewModel).invoke()
        }
        // Gets a repository instance from the Provider. The billing job runs in that repository's
        // scope on its IO dispatcher rather than in viewModelScope.
        with(billingRepository.get()) {
            scope.launch(ioDispatcher) {
                LaunchBillingFlowJob(this@with, params.skuId, activity).run(this)
            }
        }
    }
}
