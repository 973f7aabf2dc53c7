package app.collection.items

import app.data.option.ItemWithPictograms

/**
 * A tap on a row's collection icons: the adapter's pictogram action (the collection picker) for
 * [item]. [code] tells the holder layouts apart (0, 1 and 3 PictogramTextItemHolder, 2
 * PictogramItemHolder); every code does the same.
 */
class CitationEntry(
    private val adapter: CollectionItemsAdapter,
    private val item: ItemWithPictograms,
    private val code: Int
) : () -> Unit {

    override fun invoke() {
        adapter.pictogramsListener.invoke(item)
    }
}
