/*
 * Receives flow values for many screens and helpers, and kind chooses what happens to each value.
 * One kind renders the collection picker, and others render the premium screens or rebuild filter
 * chips. Others allow only a single element, invalidate a paging source, or pass the value on to a
 * bundle, channel, event sender or module loader. Each branch casts target and value to the types
 * it expects without checking them first. A target that does not match its kind therefore throws
 * ClassCastException at the first emitted value, not when the collector is built.
 */
package app.collections

import android.util.Log
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.ViewClickRouter
import app.data.meta.DrawableResId
import app.data.pair.FilterType
import app.data.pair.FilterValue
import app.data.pair.LinkInfoWithWatchInfo
import app.data.pair.NumberOperator
import app.data.pair.StringOperator
import app.dialog3.ButtonClickListener
import app.dialog3.OfflineImagesFragment
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.flow.EventSender
import app.flow.FlowEvent
import app.language.ErrorPage
import premium.ErrorPageClient
import app.language.ErrorStatus
import app.language.InstallState
import app.language.InstallStateFlow
import app.language.InstallTask
import app.language.LanguageTag
import app.language.RequiresUserConfirmation
import app.language.RequiresUserConfirmation2
import app.language.StateAfterSetLocale
import app.linkpreview.ClickHandler
import app.linkpreview.PreviewFragment
import app.memory.ImageRequestOptions
import bundles.ObjectBundle
import channels.ChannelClosedException
import channels.ModuleLoader
import channels.SendChannel
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import errors.ErrorMessages
import app.flow.FlowSource
import imaging.ImageLoader
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import paging.InvalidationHandler
import pairs.Pair2
import premium.AssetLoaderWebViewClient
import premium.LoadedPurchases
import premium.PremiumFragment
import premium.PremiumFragment2
import receivers.ValueReceiver
import symbols.FlowSymbols
import values.FlowValue
import webassets.AssetLoader
import webassets.AssetPathHandler
import webassets.AssetPathRule

/**
 * The target's type must match the kind that emit switches on, and kind stays fixed for the
 * collector's whole life.
 */
class ViewStateCollector(val target: Any?, val kind: Int) : FlowCollector<Any?> {

    /**
     * Fixes kind 9, so every collected value is passed on to channel.send.
     */
    constructor(channel: SendChannel<Any?>) : this(channel, 9)

    // Emits into the bundled flow first, then hands the same value to the receiver
    suspend fun relay(value: FlowValue) {
        // Because the flow emit runs first, the receiver gets nothing for a value whose emit
        // throws.
        val bundle = target as ObjectBundle
        (bundle.second as FlowSource).emit(value)
        (bundle.first as ValueReceiver).receive(value)
    }

    // A closed channel is ignored
    suspend fun sendEvent(value: FlowEvent) {
        // The failed value is dropped and collection goes on; any exception other than
        // ChannelClosedException still propagates to the collector.
        try {
            (target as EventSender).channel.send(value)
        } catch (_: ChannelClosedException) {
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val uiState = value as ObjectToCollectionUiState
                val target = target as CollectionPickerFragment

                val binding = target.binding
                val progressBar = binding.fourth as ProgressBar
                val errorText = binding.third as TextView
                val recyclerView = binding.first as RecyclerView

                // Обновляем состояние загрузки и ошибки
                progressBar.isVisible = uiState.isLoading
                errorText.isVisible = uiState.error != null
                // A null error also clears any previous error text, not only the visibility.
                errorText.text = uiState.error
                // The list shows only when not loading and there is no error. With isLoading true
                // and error "x", both the progress bar and the error text are visible and the list
                // is hidden. With isLoading false and no error, only the list is visible.
                recyclerView.isVisible = !uiState.isLoading && uiState.error == null

                // Получаем адаптер и обновляем данные
                val adapter = target.adapter
                // The list is submitted on every state, including loading and failed ones, so the
                // hidden list still holds the latest collections.
                adapter.submitList(uiState.collections)
            }
            1 -> {
                // Only a single element may arrive
                val target = this.target as Ref.ObjectRef<Any?>
                // NO_VALUE means nothing has been stored yet, so a second emission finds the first
                // value in element and fails with IllegalArgumentException.
                require(target.element === FlowSymbols.NO_VALUE) { "Flow has more than one element" }
                target.element = value
            }
            2 -> {
                // PreviewFragment's state: moved to app.linkpreview.PreviewStateCollector
            }
            3 -> {
                val source = (this.target as InvalidationHandler).source
                // An already invalid source stops the collection by throwing
                // CancellationException. Otherwise each emission invalidates the source, and the
                // emitted value itself is never read.
                if (source.tracker.invalid) {
                    throw CancellationException("PagingSource is invalid")
                }
                source.invalidate()
            }
            4 -> {
                val state = value as UiState<*>
                val fragment = target as PremiumFragment
                // A LoadingState leaves every view as it is.
                when (state) {
                    is LoadingState -> { }
                    is FailedResult -> {
                        val binding = fragment.binding

                        (binding!!.textUpdateDistributive as TextView).setText(2131886361)
                        (binding.textFurtherUse as TextView).setText(2131886365)

                        val buttonUpdate = binding.buttonUpdate as Button
                        buttonUpdate.setText(2131887044)
                        // After a failure the button stays disabled until a later state enables
                        // it.
                        buttonUpdate.isEnabled = false

                        // An exception without a message is reported with the remote unknown-error
                        // string.
                        fragment.viewModel.errorMessages.post(
                            state.exception.message
                                ?: fragment.remoteStrings.unknownError()
                        )
                    }
                    is EmitWrapper<*> -> {
                        val content = state.value as LoadedPurchases
                        val purchases = content.purchases
                        // Without a purchase list, the fragment redraws itself through
                        // updateContent and none of the texts below are changed.
                        if (purchases == null) {
                            fragment.updateContent()
                        } else {
                            val binding = fragment.binding

                            val buttonUpdate = binding!!.buttonUpdate as Button
                            val furtherUseText = binding.textFurtherUse as TextView
                            val updateText = binding.textUpdateDistributive as TextView

                            var updateDate: String? = null
                            var nextUseDate: String? = null
                            var isPending = false
                            // The first purchased entry ends the search; a pending one is only taken while nothing was found
                            for (purchase in purchases) {
                                val billingPurchase = purchase.purchase
                                val json = billingPurchase.c

                                // Values of b() other than 1 and 2 are skipped, and a null a() is
                                // shown as "-". Example: for entries with b() of 2 and then 1, the
                                // second entry's dates win and isPending ends false. For two
                                // entries that both have b() 2, only the first one counts.
                                when (billingPurchase.b()) {
                                    1 -> {
                                        updateDate = fragment.remoteStrings.formatDate(json.optLong("purchaseTime"))
                                        nextUseDate = billingPurchase.a() ?: "-"
                                        break
                                    }
                                    2 -> {
                                        if (updateDate == null) {
                                            updateDate = fragment.remoteStrings.formatDate(json.optLong("purchaseTime"))
                                            nextUseDate = billingPurchase.a() ?: "-"
                                            isPending = true
                                        }
                                    }
                                }
                            }

                            // There are three outcomes: nothing found, only a pending entry found,
                            // or a completed entry found. The last two use the same formatted
                            // string with the date and the next-use value.
                            if (updateDate == null) {
                                updateText.setText(2131886852)
                                furtherUseText.text = ""
                            } else if (isPending) {
                                updateText.setText(2131886853)
                                furtherUseText.text =
                                    fragment.getString(
                                        2131886849,
                                        updateDate,
                                        nextUseDate
                                    )
                            } else {
                                updateText.setText(2131886362)
                                furtherUseText.text =
                                    fragment.getString(
                                        2131886849,
                                        updateDate,
                                        nextUseDate
                                    )
                            }

                            buttonUpdate.setText(
                                if (updateDate != null && !isPending) {
                                    2131886140
                                } else {
                                    2131886855
                                }
                            )

                            // The button is enabled exactly when nothing was found or only a
                            // pending entry was. For example, a completed entry disables it and
                            // shows the first label chosen above.
                            buttonUpdate.isEnabled =
                                updateDate == null || isPending
                        }
                    }
                }
            }
            5 -> {
                val state = value as UiState<*>
                val fragment = target as PremiumFragment2
                when (state) {
                    is FailedResult -> {
                        // On failure the WebView loads a local page instead of the purchase
                        // content, and bindingHolder must be set when this state arrives.
                        val webView = fragment.bindingHolder!!.a_6 as WebView
                        // The directory lies under filesDir and is the one handed to the path
                        // handler for the /premium_bay_packs/ prefix.
                        val cacheDir = File(webView.context.filesDir, "premium_bay_packs")

                        val assetLoader = AssetLoader(
                            listOf(
                                Pair2("/premium_bay_packs/",
                                    AssetPathHandler(webView.context, cacheDir)
                                )

                            ).map {
                                // Each Pair2 is cast back to a String prefix and an
                                // AssetPathHandler to build the rule list the loader receives.
                                AssetPathRule(
                                    it.first as String,
                                    it.second as AssetPathHandler
                                )
                            }
                        )


                        // The client receives the loader together with the failure message, or the
                        // localized unknown-error text when the exception has none.
                        webView.webViewClient = AssetLoaderWebViewClient(
                            assetLoader,
                            state.exception.message ?: fragment.localizedStrings.unknownError()
                        )


                        // The path starts with the same /premium_bay_packs/ prefix as the rule
                        // above, followed by the page path from webpackLoader.
                        webView.loadUrl(
                            "https://appassets.androidplatform.net/premium_bay_packs/${fragment.webpackLoader.pagePath()}"
                        )


                    }
                    is LoadingState -> { }
                    is EmitWrapper<*> -> {
                        // A loaded state is passed to updateContent whole, without being unwrapped
                        // here.
                        fragment.updateContent(state)

                    }
                }
            }
            6 -> {
                val target = this.target as FilterPanelView

                val list = value as List<FilterValue>

                // All chips are removed before rebuilding, so each list replaces the shown filters
                // rather than adding to them, and an empty list leaves the group empty.
                val binding = target.binding
                (binding.second as ChipGroup).removeAllViews()

                for (item in list) {
                    val chip = Chip(target.context)
                    // STRING filters need a StringOperator, and INT and FLOAT filters need a
                    // NumberOperator, or the cast throws. The operator name is lowercased with the
                    // default locale, so an operator named GT with label Price and value 10 reads
                    // "Price gt 10". A LISTSTRING filter with values a and b reads "Label: a, b".
                    chip.text = when (item.attribute.type) {
                        FilterType.STRING -> "${item.attribute.label} ${(item.operator as StringOperator).name.lowercase(Locale.getDefault())} ${item.value}"
                        FilterType.INT,
                        FilterType.FLOAT -> "${item.attribute.label} ${(item.operator as NumberOperator).name.lowercase(Locale.getDefault())} ${item.value}"
                        FilterType.LISTSTRING -> "${item.attribute.label}: ${(item.value as List<*>).joinToString(", ")}"
                    }
                    chip.isCloseIconVisible = true
                    // The close icon goes to ViewClickRouter kind 8, carrying the panel and this
                    // filter item.
                    chip.setOnCloseIconClickListener(ViewClickRouter(8, target, item))

                    (binding.second as ChipGroup).addView(chip)
                }
            }
            7 -> {
                // OfflineImagesFragment's state: moved to app.dialog3.OfflineImagesStateCollector
            }
            // Kind 8 needs an ObjectBundle target, as relay describes.
            8 -> relay(value as FlowValue)
            9 -> (target as SendChannel<Any?>).send(value)
            // Kind 10 drops events once the channel is closed. Every other kind not listed,
            // including unexpected ones, falls through to ModuleLoader.offer, and the value must
            // be Unit.
            10 -> sendEvent(value as FlowEvent)
            else -> (target as ModuleLoader).offer(value as Unit)
        }
    }
}
