package app.citations

import androidx.lifecycle.viewModelScope
import app.data.qa.QaItem
import app.navigation.NavigationEvent
import app.screen2.BaseScreen
import app.screen2.ScreenParams
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.launch

/**
 * kind 0 expects a FeedbackRequest and sends it as rejected feedback. Any other kind expects a
 * QaItem and opens its screen. A value of the other type throws ClassCastException.
 */
internal class QaFeedbackAction(
    private val kind: Int,
    private val fragment: CitationsFragment,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val request = value as FeedbackRequest
                val viewModel = fragment.viewModel

                // viewModelScope outlives the fragment's view, so sending is not cut short when
                // the view goes.
                viewModel.viewModelScope.launch {
                    viewModel.sendFeedback(
                        accepted = false,
                        rating = request.reportReason,
                        details = request.otherReasonDetails,
                    )
                }
            }

            else -> {
                val item = value as QaItem
                fragment.viewModel.navigationManager.emitEvent(
                    NavigationEvent(BaseScreen(ScreenParams(item.id, false)), null)
                )
            }
        }
    }
}
