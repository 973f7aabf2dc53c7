package app.citations

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CitationsFragment.collectStateContinuation() {
    // collectLatest cancels handling of an older state once a newer one arrives.
    viewModel.loadingState.collectLatest {
        qaStateContinuation(it)
    }
}
