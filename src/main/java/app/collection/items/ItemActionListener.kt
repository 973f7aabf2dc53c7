/*
 * Turns a tap on a collection item into an action chosen by the listener's mode. The action is a
 * navigation event through the view model's navigation manager, a coroutine fetch in the view
 * model's scope, or opening a nested collection screen. The fragment is asked for its view model
 * again on each tap. The item's externalId is used as a lesson number, URL or detail id, depending
 * on its type.
 */
package app.collection.items

import androidx.lifecycle.viewModelScope
import app.ads.AdmobImpressionMapper
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.data.option.ItemWithPictograms as LibraryItemWithPictograms
import i5.QaDetailScreen
import app.image.ImageUrlResolver
import app.navigation.ImageClickEffect
import app.recognition.DetailRecognitionScreen
import app.screen.CollectionScreen
import app.screen.CollectionParams
import app.screen2.BaseScreen
import app.screen2.ByInnerUrl
import app.screen2.ByEntityId
import app.screen2.WebViewScreen
import app.text.QueryParser
import kotlinx.coroutines.launch

/**
 * Used as a plain function from item to Unit, so it can be passed wherever a click callback of
 * that shape is expected.
 */
class ItemActionListener(
    private val owner: CollectionFragment,
    private val data: Int
) : (LibraryItemWithPictograms) -> Unit {

    override fun invoke(selectedItem: LibraryItemWithPictograms) {
        // data picks the reaction: 0 routes by content type, 1 and 2 start suspending loads, and
        // any other value opens the item as a collection.
        when (data) {
            0 -> {
                val viewModel = owner.getViewModel()
                val nextEvent = viewModel.navigationManager
                val stringValue = selectedItem.externalId
                // Branches follow the declaration order of the item's content type.
                val mode = selectedItem.type.ordinal
                // An ordinal with no branch here, such as 5 or anything above 7, emits no event.
                when (mode) {
                    0 -> {
                        // externalId must parse as an Int, or toInt throws NumberFormatException.
                        val lessonId = stringValue.toInt()
                        nextEvent.emitEvent(
                            ImageClickEffect(
                                BaseScreen(ByEntityId(lessonId, false)),
                                null
                            )
                        )
                    }

                    1 -> {
                        nextEvent.emitEvent(
                            ImageClickEffect(BaseScreen(ByInnerUrl(stringValue)), null)
                        )
                    }

                    2 -> {
                        AdmobImpressionMapper.open(viewModel.context, stringValue)
                    }

                    // Ordinals 3 and 4 both open the externalId as a URL in a web view.
                    3,
                    4 -> {
                        nextEvent.emitEvent(
                            ImageClickEffect(
                                WebViewScreen(url = stringValue),
                                null
                            )
                        )
                    }

                    6 -> {
                        // externalId must parse as a Long here, or toLong throws. The same applies
                        // to the question branch below.
                        val detailId = stringValue.toLong()
                        nextEvent.emitEvent(
                            ImageClickEffect(
                                DetailRecognitionScreen(detailId),
                                null
                            )
                        )
                    }

                    7 -> {
                        val recognitionId = stringValue.toLong()
                        nextEvent.emitEvent(
                            ImageClickEffect(
                                QaDetailScreen(recognitionId),
                                null
                            )
                        )
                    }

                }
            }

            1 -> {
                val viewModel = owner.getViewModel()
                // The fetch runs in viewModelScope, so it is cancelled when the view model is
                // cleared, not when this listener returns.
                viewModel.viewModelScope.launch { this.fetchCollectionItem(viewModel, selectedItem) }
            }

            2 -> {
                val viewModel = owner.getViewModel()
                viewModel.viewModelScope.launch {
                    this.fetchCollectionDetail(viewModel, selectedItem)
                }
            }

            else -> {
                val viewModel = owner.getViewModel()
                val nextEvent = viewModel.navigationManager

                // Opens the item as a collection screen; its image source resolves to a URL
                // string, and any other source, or a null result from a resolver, falls back to an
                // empty string.
                nextEvent.emitEvent(
                    ImageClickEffect(
                        CollectionScreen(
                            CollectionParams(
                                type = selectedItem.type.id,
                                externalId = selectedItem.externalId,
                                title = QueryParser.parse(-1, selectedItem.name),
                                definition = QueryParser.parse(-1, selectedItem.shortDescription),
                                mainImage = when (val source = selectedItem.imageSource) {
                                    is Asset -> ImageUrlResolver.assetUrl(source)
                                    is Url -> (source as Url).url
                                    is DrawableResId -> ImageUrlResolver.drawableUrl(source, viewModel.context)
                                    else -> null
                                } ?: ""
                            )
                        ),
                        null
                    )
                )
            }
        }
    }
}
