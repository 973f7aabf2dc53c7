package app.collections.ui

import android.content.DialogInterface
import app.data.option.CollectionItems as CollectionItem

/**
 * The confirmed removal of a collection (DialogClickListener kind 0): hands [item] to the
 * adapter's removal action (ActionClickHandler 3, which leaves predefined collections alone).
 * [kind] is the dialog kind it serves; only 0 exists.
 */
class RemoveLibraryListener(
    private val kind: Int,
    private val adapter: CollectionsAdapter,
    private val item: CollectionItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        adapter.onRemoveClicked(item)
    }
}
