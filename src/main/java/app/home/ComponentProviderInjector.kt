package app.home

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import com.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the home view model's state while the fragment is started: loading, failure or the
 * categories (empty view when there are none) and the recommendations (their section is hidden
 * when there are none). completion is not used.
 */
class ComponentProviderInjector(
    val fragment: HomeFragment,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.uiState.collect { show(it as UiState) }
        }
    }

    private fun show(uiState: UiState) {
        val binding = fragment.binding ?: return
        val categoriesView = binding.categoriesView
        // Each branch only prepares the view for its state; setState then applies it.
        when (uiState) {
            is FailedResult -> categoriesView.setErrorView(R.layout.home_state_error)
            is EmitWrapper -> {
                val state = uiState.data as MainScreenState
                if (state.categories.isEmpty()) {
                    categoriesView.setEmptyView(R.layout.home_state_empty)
                }
                // The adapter and its loader hold the same list.
                fragment.categoriesAdapter?.let { adapter ->
                    adapter.items = state.categories
                    adapter.listHolder?.items = state.categories
                    adapter.notifyDataSetChanged()
                }
                if (state.recommendations.isEmpty()) {
                    binding.contentLayout.visibility = View.GONE
                } else {
                    binding.contentLayout.visibility = View.VISIBLE
                    fragment.recommendationsAdapter?.let { adapter ->
                        adapter.items = state.recommendations
                        adapter.listHolder?.items = state.recommendations
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            LoadingState -> categoriesView.setLoadingView(R.layout.home_state_loading)
            else -> Unit
        }
        categoriesView.setState(uiState, false)
    }
}
