/*
 * A callback taking one value whose meaning depends on kind. Kind 0 treats it as a FeedbackRequest
 * and submits its reason and details in the view model scope. Any other kind treats it as a
 * CitationDto and navigates to that entity's screen.
 */
package app.citations

import androidx.lifecycle.viewModelScope
import app.data.range.CitationDto
import app.navigation.ImageClickEffect
import app.screen2.BaseScreen
import app.screen2.ByEntityId
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.launch

internal class QaFeedbackAction(
    private val kind: Int,
    private val fragment: CitationsFragment,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 receives anything but a
                // FeedbackRequest.
                val request = value as FeedbackRequest
                val viewModel = fragment.viewModel

                viewModel.viewModelScope.launch {
                    FeedbackSubmitter(
                        viewModel, false,
                        request.reportReason,
                        request.otherReasonDetails,
                    ).run()
                }
            }

            else -> {
                val item = value as CitationDto
                fragment.viewModel.navigationManager.emitEvent(
                    ImageClickEffect(BaseScreen(ByEntityId(item.entityId, false)), null)
                )
            }
        }
    }
}
