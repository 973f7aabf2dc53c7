package app.collections.ui

import androidx.lifecycle.viewModelScope
import app.collection.items.CollectionItemsScreen
import app.navigation.ImageClickEffect
import app.data.option.CollectionItems as CollectionItem
import kotlinx.coroutines.launch

/**
 * id picks the action: 0 opens the editor for a new collection and ignores the argument, 1 opens
 * the collection's items, 2 opens its editor, and any other value removes it. Every id except 0 needs a
 * CollectionItem argument.
 */
class ActionClickHandler(
        val fragment: CollectionsFragment,
        val id: Int
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        when (id) {
            0 -> {
                fragment.viewModel.openCollection(0)
            }
            1 -> {
                fragment.viewModel.navigationManager.emitEvent(ImageClickEffect(CollectionItemsScreen((item as CollectionItem).id), null))
            }
            2 -> {
                fragment.viewModel.openCollection((item as CollectionItem).id)
            }
            else -> {
                val viewModel = fragment.viewModel
                val id = (item as CollectionItem).id
                // Predefined collections are never removed. The removal runs in viewModelScope, so
                // it is not cancelled with the view.
                if (viewModel.predefinedCollections.hasItemWithId(id).not()) {

                    viewModel.viewModelScope.launch {
                        ToggleCollectionCoroutine(viewModel, id).run()
                    }
                }
            }
        }
    }
}
