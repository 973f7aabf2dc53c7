/*
 * Handles clicks in the link preview, with kind choosing the action. Kind 0 closes the enclosing
 * dialog, starts LinkActionTracker and sends a navigation event picked by the link's category.
 * Kind 1 starts LinkShareTracker and LinkNavigationTask without closing anything. Any other kind
 * only closes the dialog. The dismiss is skipped when the parent fragment is not a DialogFragment.
 * If linkInfo is null, kinds 0 and 1 start no coroutine and send no event.
 */
package app.linkpreview

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.DialogFragment as DismissibleDialogFragment
import app.data.pair.CategoryType
import app.navigation.ErrorDialogEvent
import app.navigation.ImageClickEffect
import app.navigation.ShareEvent
import app.screen2.BaseScreen
import app.screen2.ByInnerUrl
import app.screen2.WebViewScreen
import com.app.R
import kotlinx.coroutines.launch

internal class ClickHandler(
    private val fragment: PreviewFragment,
    private val kind: Int
) : (View) -> Unit {
    override operator fun invoke(it: View) {
        when (kind) {
            0 -> {
                (fragment.parentFragment as? DismissibleDialogFragment)?.dismiss()
                val viewModel = fragment.viewModel

                // Inside run, this is the link info, so type, externalUrl and id below are its
                // fields, and this@run passes it to the tracker.
                viewModel.linkInfo?.run {
                    // The tracker runs in its own coroutine on the view model's dispatcher, so
                    // emitting the event does not wait for it.
                    viewModel.viewModelScope.launch(viewModel.dispatcher) {
                        LinkActionTracker(viewModel, this@run)
                    }

                    // An inner link opens an in-app screen by its URL, and an app link emits a
                    // share event with the URL. External links and videos open in a web view, and
                    // any other category shows an error naming the link id.
                    viewModel.navigationManager.emitEvent(when (type) {
                        CategoryType.INNER_LINK -> {
                            ImageClickEffect(BaseScreen(ByInnerUrl(externalUrl)), null)
                        }
                        CategoryType.APP_LINK -> {
                            ShareEvent(externalUrl)
                        }
                        CategoryType.EXTERNAL_LINK,
                        CategoryType.VIDEO -> {
                            ImageClickEffect(WebViewScreen(externalUrl), null)
                        }
                        else -> {
                            ErrorDialogEvent(viewModel.remoteStrings.get().getString2(R.string.error_unknown_link, "id: $id"))
                        }
                    })
                }
            }
            1 -> {
                val viewModel = fragment.viewModel
                val coroutineDispatcher = viewModel.dispatcher

                viewModel.linkInfo?.run {
                    // Two separate launches, so share tracking and the navigation task run side by
                    // side and neither waits for the other.
                    viewModel.viewModelScope.launch(coroutineDispatcher) {
                        LinkShareTracker(viewModel, this@run)
                    }
                    viewModel.viewModelScope.launch(coroutineDispatcher) {
                        LinkNavigationTask(viewModel, this@run)
                    }
                }
            }
            else -> {
                (fragment.parentFragment as? DismissibleDialogFragment)?.dismiss()
            }
        }
    }
}
