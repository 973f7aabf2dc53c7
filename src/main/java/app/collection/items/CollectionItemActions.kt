package app.collection.items

import app.data.option.ItemWithPictograms
import app.navigation.ImageClickEffect
import app.screen.ItemEditScreen
import kotlinx.coroutines.CoroutineScope

/**
 * ItemActionListener kind 1: takes [item] out of its collection. The stored entry is looked up
 * first, so an entry already gone is left alone.
 */
suspend fun CoroutineScope.fetchCollectionItem(viewModel: CollectionItemsViewModel, item: ItemWithPictograms) {
    val repository = viewModel.collectionRepository
    val stored = repository.fetchItem(item.id) ?: return
    repository.removeItem(stored)
}

/**
 * ItemActionListener kind 2: opens the editor of [item] (name and short description) once its
 * stored entry is found.
 */
suspend fun CoroutineScope.fetchCollectionDetail(viewModel: CollectionItemsViewModel, item: ItemWithPictograms) {
    val stored = viewModel.collectionRepository.fetchItem(item.id) ?: return
    viewModel.navigationManager.emitEvent(ImageClickEffect(ItemEditScreen(stored.id), null))
}
