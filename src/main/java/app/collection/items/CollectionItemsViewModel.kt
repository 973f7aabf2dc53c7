package app.collection.items

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.ItemEntity
import app.collection.ItemEntityPictograms
import app.collection.repository.DefaultCollectionRepository
import app.data.meta.toImageSource
import app.data.option.CollectionItemTypes
import app.data.option.CollectionItemsSource
import app.data.option.ItemWithPictograms
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * The view model of the one-collection screen (CollectionFragment): the items of the collection
 * "collection_id", newest first as the database gives them, each with the icons of the other
 * collections holding it. Item clicks go through ItemActionListener, which reads
 * [navigationManager], [context] and [collectionRepository].
 */
class CollectionItemsViewModel(
    savedStateHandle: SavedStateHandle,
    val context: Context,
    val predefinedCollections: CollectionItemsSource,
    val navigationManager: NavigationManager,
    val remoteStrings: LocalizedStrings,
    val collectionRepository: DefaultCollectionRepository,
) : ViewModel() {

    val collectionId: Int = savedStateHandle.get<Int>("collection_id") ?: -1

    /**
     * Loading first; then the collection's name and items, again on every change of the collection
     * or its items. A failure ends the updates with FailedResult.
     */
    @Suppress("UNCHECKED_CAST")
    val uiState: StateFlow<UiState> =
        combine(
            collectionRepository.observeCollection(collectionId),
            collectionRepository.database.collectionItemDao().observeItems(collectionId.toLong()),
            collectionRepository.database.collectionDao().observeCollectionItems(collectionId)
        ) { collection, items, pictograms ->
            EmitWrapper(
                ScreenData(
                    collection?.name ?: "",
                    items.mapNotNull { toItemWithPictograms(it, pictograms as List<ItemEntityPictograms>) }
                )
            ) as UiState
        }
            .catch { emit(FailedResult(it)) }
            .flowOn(collectionRepository.ioDispatcher)
            .stateIn(viewModelScope, SharingStarted.Eagerly, LoadingState)

    /**
     * The item of [entity] with the icon names of the other collections holding the same thing;
     * null for a type CollectionItemTypes does not know.
     */
    private fun toItemWithPictograms(entity: ItemEntity, pictograms: List<ItemEntityPictograms>): ItemWithPictograms? {
        val type = CollectionItemTypes.of(entity.type) ?: return null
        val icons = pictograms
            .filter { it.type == entity.type && it.externalId == entity.externalId && it.collectionId != entity.collectionId }
            .mapNotNullTo(ArrayList()) { it.pictogram }
        return ItemWithPictograms(
            id = entity.id.toInt(),
            type = type,
            collectionId = entity.collectionId.toInt(),
            name = entity.name,
            shortDescription = entity.shortDescription,
            imageSource = entity.imageSource.toImageSource(),
            externalId = entity.externalId,
            createdAt = entity.createdAt,
            lastViewedAt = entity.lastViewedAt,
            pictograms = icons
        )
    }
}
