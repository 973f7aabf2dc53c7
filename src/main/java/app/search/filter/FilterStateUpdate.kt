package app.search.filter

import android.graphics.Color
import android.graphics.PorterDuff
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat as CursorUtil
import com.quararo.search.ui.widget.filter_panel.FilterPanelView.Companion.collectState
import app.search.state.FulltextFilter as FilterAction
import errors.errorMessage
import app.ui.click.setOnDebouncedClickListener as setClickListener
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import com.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun FilterStateUpdate(
    panel: FilterPanelView,
    state: FilterAction,
    count: Int,
) {
    val binding = panel.binding
    val chip = binding.chip
    // The presenter may be null; chip labels then fall back to empty text, and view-model calls
    // are skipped.
    val presenter = panel.filterPanelViewModel
    // One progress drawable is reused for every download state: DownloadFeatureStart styles it and
    // starts it, and the progress states only change its rotation.
    val factory = panel.chipFactory

    // Renders the fulltext filter state onto the panel chip. Selection states set the checked
    // flag, a label from buildResultsLabel(count) and a FilterPanelHandler click action. Download
    // states show the progress drawable or an error icon with download, install, pending or error
    // labels. Some states only call observeSettings or launch logging on the view model's IO
    // dispatcher.
    when (state) {
        is SelectionIsSelected -> {
            chip.isCheckable = true
            chip.isChecked = true
            chip.text = presenter?.buildResultsLabel(count).orEmpty()
            chip.isChipIconVisible = false
            chip.chipIcon = null
            chip.setClickListener(FilterPanelHandler(panel, 5))
        }

        is SelectionIsOnlyOne -> {
            // This state leaves the chip as it is.
            presenter?.observeSettings()
        }

        is SelectionNotSelected -> {
            chip.isCheckable = true
            chip.isChecked = false
            chip.isChipIconVisible = false
            chip.chipIcon = null
            chip.text = presenter?.buildResultsLabel(count).orEmpty()
            chip.setClickListener(FilterPanelHandler(panel, 6))
        }

        is ShowRewardedAdsIsShowed -> {
            chip.isChecked = false

            val isFullTextAllowed = presenter?.preferencesHelper?.isFullTextAllowed() ?: false
            if (isFullTextAllowed) {
                // после приостановки ViewModel берётся из панели заново
                panel.filterPanelViewModel?.observeSettings()
            } else {
                // The chip is made non-checkable, so a tap runs the handler instead of toggling
                // the check.
                chip.isCheckable = false
                chip.setClickListener(FilterPanelHandler(panel, 7))
                panel.collectState()
            }
        }

        is DownloadFeatureInit -> {
            // Logging is launched and not awaited, so the chip is updated at once.
            presenter?.let { it.viewModelScope.launch(it.ioDispatcher) { LogFulltextStart(it) } }

            chip.isCheckable = false
            chip.chipIcon = null
            chip.isChipIconVisible = false
            chip.setClickListener(FilterPanelHandler(panel, 8))
        }

        is DownloadFeatureStart -> {
            chip.isCheckable = false
            with(factory) {
                setStyle(CircularProgressDrawable.DEFAULT)
                setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                strokeWidth = 5f
                centerRadius = 30f
            }
            chip.chipIcon = factory
            chip.isChipIconVisible = true
            chip.text = presenter?.getString(R.string.label_download).orEmpty()
            // The check keeps a re-emitted start state from restarting an animation that is
            // already running.
            if (!factory.isRunning) factory.start()
        }

        is RequiredInformation -> {
            presenter?.let {
                try {
                    // findFragment throws if the panel is not inside a fragment; that failure and
                    // any failure in requestUserConfirmation become a DownloadFeatureError in
                    // searchQueryState.
                    val fragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(panel)
                    it.featuresManager.requestUserConfirmation(fragment, state.state)
                } catch (ex: Exception) {
                    val message = errorMessage(ex)
                    it.searchQueryState.update { current ->
                        current.copy(filterFulltext = DownloadFeatureError(message = message))
                    }
                }
            }
        }

        is DownloadFeaturePending -> {
            // A no-op listener replaces the previous handler, so taps do nothing while the
            // download is pending.
            chip.setClickListener { }
            chip.text = presenter?.getString(R.string.label_pending).orEmpty()
        }

        is DownloadFeatureProgressDownload -> {
            // Only the rotation changes here; the drawable stays the chip icon set by
            // DownloadFeatureStart.
            factory.progressRotation = state.progress
            chip.text = presenter?.getString(R.string.label_download).orEmpty()
        }

        is DownloadFeatureProgressInstall -> {
            factory.progressRotation = state.progress

            chip.text = presenter?.getString(R.string.label_install).orEmpty()
        }

        is DownloadFeatureError -> {
            // Errors are logged on the IO dispatcher while the chip switches to a close icon.
            presenter?.let { p -> p.viewModelScope.launch(p.ioDispatcher) { LogFulltextError(p, state.message) } }

            chip.chipIcon = CursorUtil.getDrawable(chip.context, R.drawable.ic_close)
            chip.isChipIconVisible = true
            chip.text = presenter?.getString(R.string.label_error).orEmpty()
            // Tapping the error chip shows its message.
            chip.setClickListener { presenter?.logMessage(state.message) }
        }

        is DownloadFeatureComplete -> {
            // The chip is not changed here; observeSettings takes over.
            presenter?.observeSettings()
        }
    }
}

/** [FilterStateUpdate] as a launch block (FilterStateRenderer launches one per rendered state). */
fun FilterStateUpdateBlock(panel: FilterPanelView, state: FilterAction, count: Int): suspend CoroutineScope.() -> Unit =
    { FilterStateUpdate(panel, state, count) }
