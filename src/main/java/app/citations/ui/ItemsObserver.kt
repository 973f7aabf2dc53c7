package app.citations.ui

import app.data.meta.CategoryIcons
import app.dispatch.ActionDispatcher
import kotlinx.coroutines.flow.collectLatest

class ItemsObserver(private val fragment: CitationsFragment) {

    suspend fun observe() {
        fragment.viewModel.uiState.collectLatest { pictograms ->
            val pairPictograms = ArrayList<Pair<String, String>>()

            for (pair in pictograms) {
                // First match by name wins; pictograms with no icon entry are dropped.
                val icons = CategoryIcons.iconsByName.firstOrNull { it.first == pair.second }

                if (icons != null) {
                    pairPictograms.add(Pair(pair.first, icons.second))
                }
            }
            // Each emission replaces the whole bar.
            fragment.binding.pictogramsBar.setPictograms(
                pairPictograms,
                ActionDispatcher(fragment, 25)
            )
        }
    }
}
