/*
 * Bundles many unrelated small actions into one zero-argument function object. kind selects the
 * branch, and first and second are cast to the types that branch expects before it runs. The
 * branches forward an item to an adapter or holder callback, launch a deletion coroutine in a view
 * model scope, build serialization metadata, or pass values on to ad and purchase components.
 * invoke returns the value of the chosen branch, which is Unit for branches with no result of
 * their own.
 */
package app.entities

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.collection.adapter.DeleteRecognitionItem
import app.collection.adapter.RecognitionFragment
import app.data.option.DalriDexTitleWithPictograms
import app.data.option.TitleArticleWithPictograms
import app.data.pair.QAData
import app.flow.bool.QaDeleteWorker
import app.flow.bool.QaFragment
import app.flow.bool.TagAdapter
import app.search.ui.ResultEntryHolder
import app.search.ui.ResultViewHolder
import app.search.ui.ResultsItemAction
import collection.edit.ActionHolder
import com.appodeal.ads.C2_2
import com.appodeal.ads.F2_2
import com.appodeal.ads.G0_2
import com.appodeal.ads.J_2
import com.appodeal.ads.P_2
import com.appodeal.ads.Y0_2
import com.appodeal.ads.Z2_2
import com.appodeal.ads.a2_2
import com.appodeal.ads.inapp.InAppPurchase
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.modules.common.internal.domain.ParsePriceUseCase
import com.appodeal.ads.unified.UnifiedNativeAd
import descriptors.EnumKind
import descriptors.FilterType
import handlers.CategoryClickHandler
import json.JsonFormat
import json.PhotoRecognitionDataSource
import jsoninternal.JsonNamesCheck
import kotlinx.coroutines.launch
import org.bidon.sdk.adapter.AdSource
import org.bidon.sdk.ads.banner.BannerView
import serialinternal.EnumSerialDescriptor
import serialinternal.GeneratedSerialDescriptor
import serialinternal.LoadingState
import serialization.SerialFormatException

/**
 * A kind outside 0–14 runs the last branch, and a first or second of the wrong type for the chosen
 * kind fails with ClassCastException at the cast.
 */
class ActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val adapter = first as CollectionAdapter
                val item = second as TitleArticleWithPictograms
                // The item's adapter position, as the adapter's own bind passes it.
                adapter.onItemAdd.invoke(adapter.snapshot().indexOf(item), item)
                // The Boolean from onItemAdd is dropped; indexOf gives -1 when the item is not in
                // the current snapshot.
                return Unit
            }

            1 -> {
                val state = first as LoadingState
                val message = second as String
                val items = state.values
                // Builds an enum descriptor named by message, with one element per entry of
                // state.values in that order; every element is added as non-optional.
                val connectionState: GeneratedSerialDescriptor = EnumSerialDescriptor(
                    message, items.size
                )

                items.forEach { item ->
                    connectionState.addElement(item.name, false)
                }

                return connectionState
            }

            2 -> {
                val filterType = first as FilterType
                val listSerializer = second as JsonFormat

                val result = mutableMapOf<String, Int>()
                val configuration = listSerializer.configuration

                JsonNamesCheck.verify(filterType, listSerializer)

                for (i in 0 until filterType.elementCount()) {
                    val descriptor = filterType.elementAnnotations(i)
                    val relevantAnnotations = descriptor.filterIsInstance<PhotoRecognitionDataSource>()
                    // singleOrNull skips elements that carry no such annotation and also those
                    // that carry more than one.
                    val annotation = relevantAnnotations.singleOrNull()
                        ?: continue

                    annotation.names?.forEach { name ->
                        val strategy =
                            if (filterType.kind == EnumKind) "enum value" else "property"

                        // A name already claimed aborts with an exception that cites both
                        // elements. If element 0 lists "a" and element 2 lists "a" too, processing
                        // element 2 throws and cites element 0. A name repeated within one element
                        // also throws and cites that same element.
                        if (result.containsKey(name)) {
                            throw SerialFormatException(
                                "The suggested name '$name' for $strategy ${
                                    filterType.elementName(
                                        i
                                    )
                                } is already one of the names for $strategy " +
                                    "${
                                        filterType.elementName(
                                            result.getValue(
                                                name
                                            )
                                        )
                                    } in $filterType"
                            )
                        }
                        // Maps each alternative name to the index of the element that declared it.
                        result[name] = i
                    }
                }

                // An empty result is returned as emptyMap() rather than as the mutable map.
                return result.ifEmpty {
                    emptyMap()
                }
            }

            3 -> {
                val sourceFragment = first as RecognitionFragment
                val item = second as DalriDexTitleWithPictograms

                val fragment = sourceFragment.viewModel.value
                val intent = item.id

                // Deletion of the item with this id runs in the view model's scope, so it
                // continues after invoke returns and ends with that scope.
                fragment.viewModelScope.launch(
                    block = DeleteRecognitionItem(
                        fragment,
                        intent
                    )
                )

                return Unit
            }

            4 -> {
                // This is the CollectionAdapter of the app.collection.adapter package, not the one
                // in this package used by kind 0.
                val adapter = first as app.collection.adapter.CollectionAdapter
                val item = second as DalriDexTitleWithPictograms
                adapter.onItemSelect.invoke(item)
                return Unit
            }

            5 -> {
                val value = first as C2_2
                val data = second as J_2
                val type = value.l()
                // This branch has no return of its own, so invoke returns whatever this call
                // returns, because invoke returns the when expression.
                com.appodeal.ads.analytics.breadcrumbs.a_2(
                    "Show",
                    type,
                    data
                )
            }

            6 -> {
                val ad = first as UnifiedNativeAd
                val callback = second as P_2
                return ad.processClick(CategoryClickHandler(callback, 15))
            }

            7 -> {
                val modules = first as G0_2
                val req = second as F2_2

                // Each of the four listed values maps to its own fixed string and any other value
                // maps to a fifth; the string is returned only when b is true, otherwise null.
                val placement = when (req.d) {
                    "banner" -> "http://herokuapp.appodeal.com/android_waterfall_interstitial"
                    "banner_320" -> "http://herokuapp.appodeal.com/android_waterfall_banner"
                    "native" -> "http://herokuapp.appodeal.com/android_waterfall_native"
                    "banner_mrec" -> "http://herokuapp.appodeal.com/android_waterfall_mrec"
                    else -> "http://herokuapp.appodeal.com/android_waterfall_rewarded_video"
                }

                return if (req.b) {
                    placement
                } else {
                    null
                }
            }

            8 -> {
                val ad = first as a2_2
                val data = second as Y0_2
                val type = ad.l()
                // As with kind 5, the value of this call is what invoke returns.
                com.appodeal.ads.analytics.breadcrumbs.a_2(
                    "Show",
                    type,
                    data
                )
            }

            9 -> {
                val context = first as ContextProvider
                val name = second as String
                // Mode 0 is Context.MODE_PRIVATE, and the preferences are opened on the
                // application context.
                return context.applicationContext.getSharedPreferences(name, 0x0)
            }

            10 -> {
                val context = first as Context
                val data = second as InAppPurchase
                Z2_2.a
                val appContext = context.applicationContext
                // The parsed amount falls back to 0.0 when parsing yields null, and the currency
                // string is passed on unchanged.
                val amount = (Z2_2.l.value as ParsePriceUseCase)
                    .invoke(data.price, data.currency)
                val purchaseCurrency = data.currency
                Z2_2.c(appContext, amount ?: 0.0, purchaseCurrency)
                return Unit
            }

            11 -> {
                val parent = first as QaFragment
                val item = second as QAData
                val viewModel = parent.viewModelProvider.value

                val intent = item
                // As in kind 3, the deletion runs in the view model's scope and outlives this
                // call.
                viewModel.viewModelScope.launch(
                    block = QaDeleteWorker(viewModel, intent)
                )
                return Unit
            }

            12 -> {
                val adapter = first as TagAdapter
                val item = second as QAData
                adapter.onItemClick.invoke(item)
                return Unit
            }

            13 -> {
                val adView = first as BannerView
                val adSource = second as AdSource.Banner
                return BannerView.f(adView, adSource)
            }

            14 -> {
                val holder = first as ResultViewHolder
                val action = second as ActionHolder
                val item = holder.item
                // Nothing happens while the holder has no bound item.
                if (item != null) {
                    (action.action as ResultsItemAction).invoke(item)
                }
                return Unit
            }

            else -> {
                // Same body as kind 14 but for ResultEntryHolder; this branch also receives every
                // kind above 14.
                val holder = first as ResultEntryHolder
                val action = second as ActionHolder
                val item = holder.item
                if (item != null) {
                    (action.action as ResultsItemAction).invoke(item)
                }
                return Unit
            }
        }
    }
}
