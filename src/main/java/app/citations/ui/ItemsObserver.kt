/*
 * Maps each pair from the view model's uiState flow to its first value plus the CategoryIcons
 * drawable named by its second, and shows the result in the pictograms bar.
 */
package app.citations.ui

import app.data.meta.CategoryIcons
import app.data.meta.DrawableResId
import kotlinx.coroutines.flow.collectLatest

class ItemsObserver(private val fragment: CitationsFragment) {

    suspend fun observe() {
        fragment.viewModel.uiState.collectLatest { pictograms ->
            val pairPictograms = ArrayList<Pair<String, DrawableResId>>()

            for (pair in pictograms) {
                // The first name match wins; pairs with no match are dropped, so the bar may show
                // fewer entries.
                val icons = (CategoryIcons.iconsByName as List<Pair<String, DrawableResId>>).firstOrNull { it.first == pair.second }

                if (icons != null) {
                    pairPictograms.add(Pair(pair.first, icons.second))
                }
            }
            fragment.binding.pictogramsBar.setPictograms(
                pairPictograms,
                { fragment.openCollections() }
            )
        }
    }
}
