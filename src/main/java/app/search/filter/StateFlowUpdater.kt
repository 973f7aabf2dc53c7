/*
 * Advances the fulltext filter to its next state inside one searchQueryState.update; download
 * states and any other states stay unchanged.
 */
package app.search.filter

import kotlinx.coroutines.flow.update

/**
 * Переключает состояние полнотекстового фильтра в [SearchViewModel.searchQueryState].
 *
 * Опирается на isFullTextAllowed и fulltextActiveCount, чтобы решить,
 * нужно ли предложить посмотреть рекламу.
 */
internal suspend fun StateFlowUpdater(presenter: SearchViewModel) {
    val stateFlow = presenter.searchQueryState
    // update may rerun this lambda if the state changes at the same time, so the preference reads
    // below can run more than once.
    stateFlow.update { currentState ->
        currentState.copy(
            filterFulltext = when (val filterFulltext = currentState.filterFulltext) {

                is SelectionIsSelected -> {
                    // A selected filter becomes not selected when filterName is ChipIsSelected;
                    // otherwise it becomes SelectionIsOnlyOne.
                    if (currentState.filterName is ChipIsSelected) SelectionNotSelected.instance
                    else SelectionIsOnlyOne.instance
                }

                is SelectionNotSelected,
                is DownloadFeatureComplete -> {
                    // Example: full text not allowed and a count of 0 or -1 gives
                    // ShowRewardedAdsIsShowed, while a count of 1 gives SelectionIsSelected.
                    if (!presenter.preferencesHelper.isFullTextAllowed() &&
                        presenter.preferencesHelper.fulltextActiveCount <= 0
                    ) ShowRewardedAdsIsShowed.instance
                    else SelectionIsSelected.instance
                }

                is SelectionIsOnlyOne -> {
                    SelectionIsSelected.instance
                }

                else -> filterFulltext
            }
        )
    }
}
