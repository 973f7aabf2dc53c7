package app.citations

import app.databinding.AddQuestionBinding

internal suspend fun CitationsFragment.checkPreferenceContinuation(binding: AddQuestionBinding) {
    // The reward button gets a listener only when isHidden() returns false.
    if (!preferencesHelper.isHidden()) {
        binding.rewardButton.setOnClickListener(QaClickListener(QaClickListener.SHOW_AD, this))
    }
}
