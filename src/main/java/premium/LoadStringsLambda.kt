package premium

import app.billing2.AugmentedSkuDetails
import kotlinx.coroutines.flow.first

/**
 * Waits for the first list of stored SKU details, from which the premium page takes its prices.
 */
class LoadStringsLambda(private val viewModel: PremiumViewModel) {
    suspend operator fun invoke(): List<AugmentedSkuDetails> =
        viewModel.billingRepository.get().augmentedSkuFlow.first()
}
