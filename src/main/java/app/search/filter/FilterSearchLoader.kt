/*
 * Offers a rewarded-ad dialog for fulltext search from the filter panel and applies its outcome.
 * It finds the panel's view model and its host SearchFragment, then suspends in showRewardedDialog
 * with the fulltext AdRequest and a cost of 10. A Dismissed result grants rewarded access, turns
 * the chip into a checkable selected chip with no icon, and sets filterFulltext to
 * SelectionIsSelected. A Shown result changes nothing, and an ErrorState passes its message to
 * logMessage.
 */
package app.search.filter

import app.ads2.ErrorState
import app.ads2.LoadResult
import androidx.fragment.app.FragmentManager
import app.search.ui.SearchFragment
import app.ui.click.setOnDebouncedClickListener as setClickListener
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import com.app.R
import kotlinx.coroutines.flow.update
import rewards.AdRequest
import java.lang.ref.WeakReference

/**
 * Показывает диалог с рекламой для полнотекстового поиска и обновляет чип (chip) по результату.
 */
internal suspend fun  FilterSearchLoader(panel: FilterPanelView) {
    // Without a view model the dialog is never shown.
    val presenter = panel.filterPanelViewModel ?: return
    // The cast throws a ClassCastException if the panel's fragment is not a SearchFragment.
    val fragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(panel) as SearchFragment

    val result = presenter.adsManager.showRewardedDialog(
        host = WeakReference(fragment.requireActivity()),
        cost = 10,
        quest = AdRequest.FulltextSearch,
        title = R.string.message_fulltext_search,
        label = R.string.label_fulltext_search,
        confirm = R.string.action_ok,
        negative = R.string.btn_cancel,
        neutral = R.string.action_watch_ad
    )

    when(result) {
        LoadResult.Dismissed -> {
            panel.filterPanelViewModel?.preferencesHelper?.grantRewardedAccess(AdRequest.FulltextSearch.feature)

            panel.binding.chip.apply {
                isCheckable = true
                text = panel.filterPanelViewModel?.getString(R.string.label_selected).orEmpty()
                isChipIconVisible = false
                chipIcon = null
                setClickListener(FilterPanelHandler(panel, 9))
            }

            panel.filterPanelViewModel?.searchQueryState?.update { it.copy(filterFulltext = SelectionIsSelected.instance) }
        }

        LoadResult.Shown -> Unit

        is ErrorState -> {
            presenter.logMessage(result.message)
        }
    }
}
