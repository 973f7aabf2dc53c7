/*
 * Renders PreviewFragment's UI state as the flow emits it. A loading state changes nothing. A
 * loaded link and a failure both first call hideViews and inflateStub, then read the views through
 * fragment.sink. For a LinkInfoWithWatchInfo, the second and third views act as buttons. Their
 * texts follow the link's type and watched flag, and they are wired to ClickHandler indices 1 and
 * 0. The fifth view shows the abstract and the fourth the main image. On failure the fifth view
 * shows the error message, the fourth a fixed drawable, and only the third button stays, wired to
 * index 2.
 */
package app.linkpreview

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import app.data.meta.DrawableResId
import app.data.pair.LinkInfoWithWatchInfo
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.memory.ImageRequestOptions
import app.preload.loadImage
import app.ui.click.setOnDebouncedClickListener
import com.google.android.material.imageview.ShapeableImageView
import errors.errorMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * PreviewFragment's state collector (was kind 2 of app.collections.ViewStateCollector): a loaded
 * link shows its title, image and buttons, a failure the error text and a close button.
 */
internal class PreviewStateCollector(val target: PreviewFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
                // The cast throws ClassCastException if the flow emits anything that is not a
                // UiState, so the collected flow must carry only UiState values.
                val uiState = value as UiState
                val fragment = this.target as PreviewFragment

                // There is no else branch, so any UiState other than these three leaves the views
                // exactly as they were.
                when (uiState) {
                    is LoadingState -> {
                    }

                    is EmitWrapper -> {
                        fragment.hideViews()
                        fragment.inflateStub()
                        val binding = fragment.sink
                        // A null binding skips all view updates, but hideViews and inflateStub
                        // have already run.
                        if (binding !== null) {
                            // Both casts throw if the stub's second or third view is not a Button.
                            val b1 = binding.second as Button
                            val b2 = binding.third as Button
                            val previewContent = uiState.data as LinkInfoWithWatchInfo

                            // Throws NullPointerException when args is missing, before any button
                            // is touched.
                            fragment.arguments!!

                            b2.text = fragment.stringProvider.getString(2131886832)
                            b2.setOnDebouncedClickListener(ClickHandler(fragment, 0))

                            b1.isVisible = true
                            b1.setOnDebouncedClickListener(ClickHandler(fragment, 1))

                            // The type's ordinal picks the text: for example, ordinal 2 gives
                            // 2131886833, and ordinal 0 or any ordinal above 2 falls to
                            // 2131886831.
                            b2.text = fragment.stringProvider.getString(
                                when (previewContent.type.ordinal) {
                                    1 -> 2131886832
                                    2 -> 2131886833
                                    else -> 2131886831
                                }
                            )
                            // The watched flag alone decides this button's text; its click
                            // handler, index 1, is the same in both cases.
                            b1.text = fragment.stringProvider.getString(
                                if (previewContent.isWatched) {
                                    2131886519
                                } else {
                                    2131886627
                                }
                            )

                            (binding.fifth as TextView).text = previewContent.`abstract`

                            // The same drawable is used both as placeholder and as error image.
                            fragment.imageLoader.loadImage(
                                previewContent.mainImage,
                                binding.fourth as ShapeableImageView,
                                ImageRequestOptions(2131231320, 2131231320, 244, false)
                            )
                        }
                    }

                    is FailedResult -> {
                        fragment.hideViews()
                        fragment.inflateStub()
                        val binding = fragment.sink
                        if (binding !== null) {
                            val b1 = binding.second as Button
                            (binding.fifth as TextView).text =
                                errorMessage(uiState.exception)

                            // A fixed drawable in place of the link's image.
                            fragment.imageLoader.loadImage(
                                DrawableResId(2131231000),
                                binding.fourth as ShapeableImageView,
                                ImageRequestOptions(0, 0, 247, false)
                            )

                            // On failure only the third button remains, wired to ClickHandler
                            // index 2.
                            b1.isVisible = false
                            val b2 = binding.third as Button
                            b2.text = fragment.stringProvider.getString(2131886193)
                            b2.setOnDebouncedClickListener(ClickHandler(fragment, 2))
                        }
                    }
                }
    }
}
