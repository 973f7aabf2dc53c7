package premium

import androidx.lifecycle.asFlow

/**
 * Follows billing readiness: once ready, the stored purchases are published into the view model's
 * state; otherwise the latest billing error is (see StateCollector).
 */
class ObservePriceLambda(private val viewModel: PremiumViewModel) {
    suspend operator fun invoke() {
        viewModel.billingRepository.get().billingReady.asFlow().collect(StateCollector(viewModel, 1))
    }
}
