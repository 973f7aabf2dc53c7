package items

import android.content.DialogInterface
import app.collection.items.CollectionItemsAdapter
import app.data.option.ItemWithPictograms

/**
 * The confirmed removal of [item] from the collection shown (DialogClickListener kinds 1 to 5):
 * hands it to the adapter's removal action. [kind] tells the holder layouts apart; every kind
 * does the same.
 */
class RemoveFromCollectionListener(
    private val adapter: CollectionItemsAdapter,
    private val item: ItemWithPictograms,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        adapter.itemRemoveListener.invoke(item)
    }
}
