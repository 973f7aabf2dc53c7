/*
 * When refreshPurchases reports false, the save button is rewired to start the rewarded ad on
 * click.
 */
package app.citations

import app.databinding.CitationsBinding

internal suspend fun CitationsFragment.checkPreferenceContinuation(binding: CitationsBinding) {
    if (!viewModel.preferencesHelper.refreshPurchases()) {
        binding.saveButtonV2.setOnClickListener(QaClickListener(QaClickListener.SHOW_AD, this))
    }
}
