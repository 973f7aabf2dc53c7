package app.citations

import app.data.meta.CategoryIcons
import app.data.meta.DrawableResId
import kotlinx.coroutines.flow.collectLatest

// Collects the view model's match list and shows each match with the icon whose name equals the match's second value.
class CollectMatchesAction(
    private val fragment: CitationsFragment,
) {
    internal suspend operator fun invoke() {
        val flow = fragment.viewModel.combinedState
        // collectLatest cancels the mapping for an older list when a newer one arrives, so only
        // the latest list reaches the view.
        flow.collectLatest { matches ->
            val pairs = matches.mapNotNull { match ->
                (CategoryIcons.iconsByName as List<Pair<String, DrawableResId>>).firstOrNull { pair ->
                    pair.first == match.second
                }?.let { found -> match.first to found.second }
            }
            // Matches with no icon of that name are dropped, and the first icon with a given name
            // wins.
            fragment.binding!!.authBadge.setPictograms(ArrayList(pairs)) { }
        }
    }
}
