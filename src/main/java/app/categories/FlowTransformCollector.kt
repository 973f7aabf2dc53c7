/*
 * Adapts the values of one upstream flow into the shapes that screens and other collectors expect,
 * then forwards them to a wrapped downstream collector. The kind number is set once at
 * construction, so a collector instance applies the same branch to every value it receives. Each
 * branch casts the raw value to the type that kind expects. A value of another type throws out of
 * emit and into the upstream emitter. Some branches filter values instead of mapping them, so
 * downstream may see fewer items than upstream sent.
 */
package app.categories

import app.article.db.DownloadProgress
import app.collection.EntityItem
import app.collection.ItemEntityPictograms
import app.collection.ItemEntityPictogramsAndName
import app.data.meta.ImageSource
import app.data.option.CollectionItem
import app.data.pair.FirstLetter
import app.data.range.FeedbackDto
import app.data.range.RangeWrapper
import app.data.value.FirstLetterResult
import app.details.ScreenDataOne
import app.event.Event
import app.flow.ListenerWrapper
import app.flow.TransformingFlow
import app.flow.WrappedFlow2
import app.items.ItemsData
import app.lifecycle.LifecycleState
import app.progress.ProgressData
import app.result.PageEventSink
import app.result.ResultSource
import app.result.transformPage
import app.screen.ScreenData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Преобразует элементы потока в зависимости от kind и пересылает их в downstream.
 */
class FlowTransformCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * Runs in the caller's coroutine and suspends only while downstream.emit runs, so downstream
     * back-pressure reaches the upstream producer directly.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A null or foreign value fails this cast before anything is emitted.
                val data = value as CategoriesData
                downstream.emit(ScreenData(data))
            }

            1 -> {
                val list = value as List<*>
                downstream.emit(ScreenData(ItemsData(list)))
            }

            2 -> {
                val screen2 = value as ScreenDataOne
                downstream.emit(ScreenData(screen2))
            }

            3 -> {
                val lifecycleState = value as LifecycleState
                downstream.emit(ScreenData(lifecycleState))
            }

            4 -> {
                // A null or non-String value throws here, and nothing is emitted for it.
                value as String          // значение не нужно – просто cast, чтобы убедиться
                downstream.emit(Unit)
            }

            5 -> {
                // успешный Result из пары должен содержать Boolean
                val (_, sr) = value as Pair<*, Result<*>>
                sr.onSuccess { raw ->
                    if (raw !is Boolean) {
                        // A null success value also takes this branch, so raw!! throws
                        // NullPointerException instead of the ClassCastException.
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${Boolean::class.javaObjectType}")
                    }
                }
                downstream.emit(sr)
            }

            6 -> {
                // успешный Result из пары должен содержать Boolean
                val (_, sr) = value as Pair<*, Result<*>>
                sr.onSuccess { raw ->
                    if (raw !is Boolean) {
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${Boolean::class.javaObjectType}")
                    }
                }
                downstream.emit(sr)
            }

            7 -> {
                // List<FirstLetterResult>  → List<FirstLetter>
                val raw = value as List<FirstLetterResult>
                val converted: List<FirstLetter> =
                    raw.map { p ->
                        FirstLetter(
                            firstLetter = p.firstLetter,
                            numIndex = p.numIndex - 1
                        )
                    }
                downstream.emit(converted)
            }

            8 -> {
                // PageEventSink<DownloadProgress>?  → PageEventSink<ProgressData>?
                val loreItem = value as PageEventSink<DownloadProgress>?
                val introState = loreItem?.let { item ->
                    item.transformPage { dp ->
                        ProgressData(
                            isComplete = dp.isComplete,
                            error = dp.errorMessage,
                            currentBytes = dp.currentBytes,
                            totalBytes = dp.totalBytes
                        )
                    }
                }
                downstream.emit(introState)
            }

            9 -> {
                // DownloadProgress → ProgressData
                val dp = value as DownloadProgress
                val progress = ProgressData(
                    isComplete = dp.isComplete,
                    error = dp.errorMessage,
                    currentBytes = dp.currentBytes,
                    totalBytes = dp.totalBytes
                )
                downstream.emit(progress)
            }

            10 -> {
                // только пропускаем isReady == true
                val isReady = value as Boolean
                // A false value is dropped silently, so downstream only ever receives true.
                if (isReady) downstream.emit(isReady)
            }

            11 -> {
                val uaItems = value as List<com.appodeal.ads.services.ua.a_2>
                // Keeps list order and length, one output element per input element.
                val strings = uaItems.map { it.a }
                downstream.emit(strings)
            }

            12 -> {
                // A null entity skips the mapping and emits null.
                val entityVisible = value as EntityItem?
                val item = entityVisible?.let {
                    val imageName = it.entityImageName
                    // The lookup result is paired with the raw image name, so both travel together
                    // in imageSource.
                    val imageSource: ImageSource = com.bumptech.glide.d_2.o(imageName)

                    CollectionItem(
                        position = it.entityId.toInt(),
                        entity = it.entityName,
                        definition = it.entityDefinition,
                        imageSource = imageName to imageSource
                    )
                }
                downstream.emit(item)
            }


            13 -> {
                // список ItemEntityPictograms 
                val list = value as List<ItemEntityPictograms>
                // Items without a pictogram are skipped. For example, five items where two lack
                // one yield a list of three.
                val bitmaps = list.mapNotNull { it.pictogram }
                downstream.emit(bitmaps)
            }

            14 -> {
                // An item is kept only when both its name and its pictogram are non-null. For
                // example, with three items and one missing a name, two pairs are emitted.
                val pairs = (value as List<ItemEntityPictogramsAndName>).mapNotNull { item ->
                    item.collectionName?.let { name ->
                        item.pictogram?.let { bmp -> name to bmp }
                    }
                }
                downstream.emit(pairs)
            }

            15 -> {
                val r = value as FeedbackDto
                downstream.emit(RangeWrapper(r))
            }


            16 -> {
                // Same pass-through shape as kind 5, but a successful payload must be a String.
                val (_, sr) = value as Pair<*, Result<*>>
                sr.onSuccess { raw ->
                    if (raw !is String) {
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${String::class.java}")
                    }
                }
                downstream.emit(sr)
            }


            17 -> {
                val dialogues = value as Boolean
                // Like kind 10, this emits the original boxed value and only when it is true.
                if (dialogues) downstream.emit(value)
            }

            18 -> {
                val (_, r) = value as Pair<*, Result<*>>
                r.onSuccess { raw ->
                    if (raw !is String) {
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${String::class.java}")
                    }
                }
                downstream.emit(r)
            }

            19 -> {
                val (_, res) = value as Pair<*, Result<*>>
                res.onSuccess { raw ->
                    if (raw !is Int) {
                        // Boxed Int is required, so a Long or Short payload throws even when it
                        // would fit.
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${Int::class.javaObjectType}")
                    }
                }
                downstream.emit(res)
            }
            20 -> {
                val (_, res) = value as Pair<*, Result<*>>
                res.onSuccess { raw ->
                    if (raw !is String) {
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${String::class.java}")
                    }
                }
                downstream.emit(res)
            }
            21 -> {
                // No cast happens here: a value that is not an Event, null included, is dropped
                // without error.
                val st = value
                if (st is Event) downstream.emit(st)
            }
            22 -> {
                val (_, r) = value as Pair<*, Result<*>>
                r.onSuccess { raw ->
                    if (raw !is Boolean) {
                        throw ClassCastException("Cannot cast ${raw!!.javaClass} to ${Boolean::class.javaObjectType}")
                    }
                }
                downstream.emit(r)
            }
            23 -> {
                val src   = value as ResultSource<*>

                // Throws if the cache exposes any flow type other than WrappedFlow2.
                val inner = src.cache.flow as WrappedFlow2
                // The start callback is handed over as a lambda, so onCollectStart runs only when
                // the wrapper invokes it, not while this branch runs.
                val started = ListenerWrapper({ src.onCollectStart() }, inner)
                // Layers the completion callback around the start-wrapped flow.
                val flowToUse = TransformingFlow(started) { src.onCollectComplete() }

                val parent = src.parent
                // Reuses the parent's UI and hint receivers. cachedEvent is passed lazily, so it
                // is read when the sink asks for it rather than at emit time.
                downstream.emit(
                    PageEventSink(
                        flowToUse,
                        parent.uiReceiver,
                        parent.hintReceiver
                    ) { src.cachedEvent() }
                )
            }
            else -> {
                // Covers every other kind, negative ones included, and requires a Pair.
                val payload = value as Pair<*, *>
                // Only the second element is forwarded, and a null second element emits nothing.
                payload.second?.let { downstream.emit(it) }
            }
        }
    }
}
