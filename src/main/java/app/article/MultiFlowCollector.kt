/*
 * Routes each value from a flow through one of many behaviours, chosen by the integer kind given
 * at construction. In most branches delegate is the downstream collector and state is the context
 * object the branch needs, such as a view model, a filter, a predicate or a shared ref. A branch
 * casts both to the types it expects, derives a screen state or transformed value from the
 * incoming item, and emits it downstream; some branches instead write to shared state, abort the
 * collection or hand off to another object. Nothing checks that kind, delegate and state match, so
 * a wrong pairing fails with ClassCastException on the first emission.
 */
package app.article

import Ic.q0_2

import android.os.Build
import android.util.Log

import androidx.lifecycle.i0_2

import catalog.CatalogItem

import detail.DetailState
import app.article.DetailViewModel

import domain.CatalogUseCase
import domain.MergeOverrides
import domain.OverridesBlock

import entity.CatalogEntity
import entity.RecordEntity

import favorites.FavoritesContent
import favorites.FavoritesUnavailable
import favorites.FavoritesViewModel

import group.GroupState
import group.GroupViewModel

import kotlin.Pair
import kotlin.Triple
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listing.ListingState
import listing.ListingViewModel

import local.LocalSource

import model.Content
import model.Filter
import model.Item

import photos.PhotosViewModel

import recognition.PhotoRecognitionEntity

import repository.ContentRepository
import repository.FilterQuery

import search.SearchResults
import search.SearchUnavailable
import search.SearchViewModel

import settings.DefaultSettingsRepository

import sorting.ItemComparator

import transform.CombineBlock

import ui.ContentLoaded

import util.isConfigured
import util.safeCall

import work.TaskBlock
import work.TaskRunner

import y0.G0_2
import y0.P0_2
import y0.z0_2

// Flow collector whose behaviour on each emitted value is selected by [kind].
class MultiFlowCollector : FlowCollector<Any?> {
    /**
     * Values 0 to 14 select a branch; every other value, including the 15 set by the first
     * constructor, reaches the else branch.
     */
    val kind: Int

    /**
     * This is usually the downstream collector, but kind 1 holds a predicate here, kind 13 a z0_2
     * and kind 14 a y0.e_2.
     */
    val delegate: Any?

    val state: Any?

    constructor(emitAction: suspend (Any?) -> Any?, wrapCollector: FlowCollector<Any?>) {
        // Kind 15 has no branch of its own, so emissions go to the else branch, which uses
        // emitAction as the transform it applies to paging data.
        this.kind = 15
        this.delegate = wrapCollector
        this.state = emitAction
    }

    /**
     * This sets the same three fields as the next constructor, but takes them in a different
     * argument order.
     */
    constructor(state: Any?, downstream: FlowCollector<Any?>, kind: Int) {
        this.kind = kind
        this.state = state
        this.delegate = downstream
    }

    constructor(kind: Int, delegate: Any?, state: Any?) {
        this.kind = kind
        this.delegate = delegate
        this.state = state
    }

    // Emits START once, the first time the subscriber count becomes positive.
    suspend fun emitStartOnce(capacity: Int) {
        // Counts of zero or below do nothing; with counts 0, 1, 2, 0, 1 only the first 1 emits,
        // because the BooleanRef in state persists across calls.
        if (capacity > 0) {
            val startIndex = state as Ref.BooleanRef
            // The flag is set before the emit, so even if the downstream emit throws, START is
            // never sent a second time.
            if (startIndex.element.not()) {
                startIndex.element = true
                (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * Each branch suspends on its downstream emit where it has one, so a slow consumer also slows
     * the upstream flow.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = delegate as FlowCollector<Any?>
                val content = value as Content
                val viewModel = state as ArticleViewModel
                // The flag is cleared before the hook runs, so a load that fails inside safeCall
                // is reported to LoadErrorHandler and is not retried on later emissions.
                if (viewModel.isFirstLoad) {
                    viewModel.isFirstLoad = false
                    safeCall(FirstLoadBlock(viewModel, content, null), LoadErrorHandler(2, null))
                }
                // Every emission, not just the first, launches a new TaskBlock and does not wait
                // for it before ContentLoaded is emitted.
                val taskRunner = viewModel.taskRunner as TaskRunner
                taskRunner.scope.launch(taskRunner.context, block = TaskBlock(taskRunner, null))
                downstream.emit(ContentLoaded(content))
            }

            1 -> {
                // Keeps the first value accepted by the predicate and aborts the collection.
                if ((delegate as suspend (Any?) -> Any?)(value) as Boolean) {
                    (state as Ref.ObjectRef<Any?>).element = value
                    // The matched value is stored in the shared ObjectRef before the throw, so the
                    // caller can read it after the exception ends the collection.
                    throw Jc.a_2(this)
                }
            }
            2 -> {
                // The count may arrive as any Number type; toInt truncates fractions and wraps
                // values outside the Int range.
                emitStartOnce((value as Number).toInt())
            }
            3 -> {
                // For each Filter received, this branch builds a new ListingState around a fresh
                // items query.
                val loadDataArgs = state as ListingViewModel
                val parentStand = loadDataArgs.args

                val action = delegate as FlowCollector<Any?>
                val screenKey = value as Filter
                val loadDataFailure = parentStand.id

                val repository = loadDataArgs.repositoryProvider.get() as ContentRepository
                val id = parentStand.id

                val scope = i0_2.h(loadDataArgs)
                val items = Ic.s_2.B(
                    (repository.source as LocalSource).items,
                    FilterQuery(null, scope, screenKey, id, 1),
                )
                // The state holds this flow itself rather than collected items, so whoever
                // consumes ListingState must collect it.
                val effectiveLastValue = Ic.s_2.v(Ic.j_2(items, 9), repository.dispatcher)

                action.emit(ListingState(loadDataFailure, screenKey, effectiveLastValue))
            }

            4 -> {
                val downstream = delegate as FlowCollector<Any?>
                val triple = value as Triple<*, *, *>
                // The Triple is read by position: first the Filter, second the CatalogItem whose
                // name is used, third the item list.
                val id = (state as DetailViewModel).id
                val name = (triple.second as CatalogItem).name
                val filter = triple.first as Filter
                val items = triple.third as List<*>
                downstream.emit(DetailState(id, name, filter, items))
            }
            5 -> {
                val action = delegate as FlowCollector<Any?>
                val pair = value as Pair<*, *>
                val viewModel = state as GroupViewModel

                // The group id from args serves both as the query id and as the key stored in
                // GroupState.
                val screenKey = viewModel.args.id
                val filter = pair.first as Filter

                val useCase = viewModel.useCase
                val scope = i0_2.h(viewModel)
                val repository = useCase.repository
                val items = Ic.s_2.B(
                    (repository.source as LocalSource).items,
                    FilterQuery(null, scope, filter, screenKey, 0),
                )
                // This builds a pipeline: the filtered local items are mapped, combined with the
                // overrides flow, then combined with the observed item records and placed on the
                // use case's dispatcher.
                val itemsFlow = Ic.s_2.v(MappedItemsFlow(items, repository, 5), repository.dispatcher)

                val overridesFlow = q0_2(OverridesBlock(useCase, null))
                val withOverrides = Ic.i0_2(itemsFlow, overridesFlow, MergeOverrides(3, null, 1))
                val records = useCase.database.itemDao().observe(-9)
                val effectiveLastValue = Ic.s_2.v(
                    Ic.i0_2(withOverrides, records, CombineBlock(3, null, 5)),
                    useCase.dispatcher,
                )

                // The group list is passed through to GroupState unchanged.
                val groups = pair.second as List<*>

                action.emit(GroupState(screenKey, filter, effectiveLastValue, groups))
            }

            6 -> {
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val a = value as List<*>
                    // The output is a Pair with the stored Filter first and the list second, which
                    // is the same shape the kind 5 branch reads.
                    val localDisc = state as Filter
                    val result3 = a
                    val result2 = localDisc
                    val result1 = result2 to result3
                    val result = result1
                    val action3 = action2.emit(result)
                }
            }
            7 -> {
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val isWordFamilyQuiz = value as String

                    val ability = state as Class<*>
                    val isWordFamilyAbility = ability

                    // Only strings equal to the class's simple name pass through, and the
                    // comparison is case-sensitive: state Foo::class.java lets "Foo" through and
                    // drops "foo" and "Bar".
                    val areEquals = isWordFamilyQuiz == isWordFamilyAbility.simpleName
                    val isEmitScreenKey = areEquals
                    val isEmitResult = isEmitScreenKey
                    if (isEmitResult) {
                        val action5 = action2.emit(value)
                    }
                }
            }
            8 -> {
                val viewModel = state as FavoritesViewModel
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val itemsList = value as List<*>
                    // While settings are unconfigured the first-load hook is not run, so it waits
                    // until a list arrives with settings configured.
                    val action3 = if (isConfigured(viewModel.settings)) {
                        if (viewModel.isFirstLoad) {
                            viewModel.isFirstLoad = false
                            viewModel.onFirstLoad()
                        }
                        FavoritesContent(itemsList)
                    } else {
                        FavoritesUnavailable
                    }
                    val action4 = action2.emit(action3)
                }
            }
            9 -> {
                val itemsList = value as List<*>
                val translationCacheStore = state as CatalogUseCase

                // The override list is read once per emission and shared by all items in that
                // list.
                val imagesTranslationList = translationCacheStore.overrides.current()

                (delegate as FlowCollector<Any?>).let { translatedImages ->
                    // Stored names and descriptions take precedence over the entity's own.
                    val translated = itemsList.map { item ->
                        val entity = item as CatalogEntity
                        val id = entity.id.toInt()

                        // If several overrides share an id, the first one wins; the lookup below
                        // finds that same entry again, so name and description come from one
                        // override.
                        val forms = imagesTranslationList.firstOrNull {
                            it.id == id
                        }

                        val word = forms?.name ?: entity.name

                        val definition = imagesTranslationList.firstOrNull {
                            it.id == id
                        }

                        val description = definition?.description ?: entity.description

                        val imageUrl = entity.imageUrl

                        CatalogItem(id, word, description, Pair(imageUrl, com.bumptech.glide.d_2.o(imageUrl)))
                    }

                    // Sorting happens after overrides are applied, so the comparator sees the
                    // overridden names and descriptions.
                    val result = translated.sortedWith(ItemComparator(11))
                    val action3 = translatedImages.emit(result)
                }
            }
            10 -> {
                val a = state as Item
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val itemsList = value as List<*>
                    // True when a record with one of these statuses has the item's key.
                    val hasTranslate = itemsList.any {
                        val record = it as RecordEntity
                        when (record.status) {
                            // Only statuses 2, 3, 4 and 5 can set the flag; a record with any
                            // other status never counts, even if its key matches.
                            2, 5, 3, 4 -> {
                                record.key == a.key
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    val l3 = a
                    // This copies the item and recomputes only the last flag; each emission starts
                    // from the original item in state, so the flag can go back to false when the
                    // records change.
                    val action = Item(
                        l3.id,
                        l3.title,
                        l3.type,
                        l3.imageUrl,
                        l3.image,
                        l3.key,
                        hasTranslate,
                    )
                    val action3 = action2.emit(action)
                }
            }
            11 -> {
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val dalriDex = value as List<*>
                    val viewModel = state as PhotosViewModel
                    val mapper = viewModel.recognitionMapper
                    val mapped = dalriDex.map {
                        // A null result from the mapper throws NullPointerException, which fails
                        // the whole collection rather than skipping the entity.
                        mapper.map(it as PhotoRecognitionEntity)!!
                    }
                    val action3 = action2.emit(mapped)
                }
            }
            12 -> {
                val a = state as SearchViewModel
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val defaultFound = a
                    val items = value as List<*>
                    val settings = defaultFound.settings
                    val serviceUrl = (settings as DefaultSettingsRepository).preferences.serviceUrl
                    // An empty service URL yields SearchUnavailable and defers the first-load
                    // hook, the same pattern as the favourites branch.
                    val sendBoxes = serviceUrl.length > 0
                    val result = if (sendBoxes.not()) {
                        SearchUnavailable
                    } else {
                        if (defaultFound.isFirstLoad) {
                            defaultFound.isFirstLoad = false
                            defaultFound.onFirstLoad()
                        }
                        SearchResults(items)
                    }
                    val action3 = action2.emit(result)
                }
            }
            13 -> {
                val mediatorResult = value as y0.H_2
                val originContext = delegate as z0_2
                val statisticsFetchData = state as y0.P_2

                // This branch emits nothing itself; it passes the context, the state object and
                // the value on to z0_2.b.
                z0_2.b(originContext, statisticsFetchData, mediatorResult)
            }
            14 -> {
                val event = value as y0.Z
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    val message = "Collected $event"
                }

                val presenter = delegate as y0.e_2
                val lastAccessHint = state as G0_2

                // withContext suspends until P0_2 finishes on presenter.a, so the next event is
                // not handled before the current one is done.
                withContext(
                    presenter.a,
                    P0_2(event, presenter, lastAccessHint, null),
                )
            }
            else -> {
                (delegate as FlowCollector<Any?>).let { action2 ->
                    val pagingData = value as y0.Z

                    // This applies the stored transform to the paging data through its a method
                    // and emits the result downstream.
                    val transform = state as suspend (Any?) -> Any?

                    val action = pagingData.a(transform)
                    val action3 = action2.emit(action)
                }
            }
        }
    }
}
