/*
 * Acts on the option picked in a collection list's item dialog, with kind saying how first, second
 * and third are cast. Option 0 opens the item, through CollectionsAdapter.onItemSelected for kind
 * 0 or through the adapter's itemActionListener for kinds 1 to 5. Option 1 opens a confirmation
 * dialog whose positive button removes the item, through RemoveLibraryListener for kind 0 and
 * RemoveFromCollectionListener otherwise. Kind 0 works on a CollectionsAdapter row, while kinds 1
 * to 5 work on CollectionItemsAdapter rows with differing holder classes.
 */
package app.collections.ui

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.collection.items.ItemActionListener
import app.collection.items.PictogramItemHolder
import app.collection.items.PictogramTextItemHolder
import items.RemoveFromCollectionListener
import app.collection.items.TypeItemHolder
import app.data.option.CollectionItems as CollectionItem
import app.data.option.ItemWithPictograms as LibraryItemWithPictograms
import app.collection.items.CollectionItemsAdapter

/**
 * The three fields are untyped; each kind expects a fixed adapter, item and holder, and a mismatch
 * throws ClassCastException only when an option is picked.
 */
class DialogClickListener (
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int): DialogInterface.OnClickListener {
    /**
     * which is the index of the picked option; any index other than 0 or 1 does nothing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Kind 0: first is the CollectionsAdapter, second the collection item, and third its
            // SomeViewHolder.
            0 -> {
                val adapter = first as CollectionsAdapter
                val item = second as CollectionItem
                val holder = third as SomeViewHolder
                if (which == 0) {
                    // This is the same call that a plain tap on the row makes in SomeViewHolder.
                    adapter.onItemSelected(item)
                } else if (which == 1) {
                    // The dialog's context and strings come from the holder's own adapter, not
                    // from first.
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    // Every dialog text is looked up by resource id through
                    // remoteStrings.getString2 rather than through the context.
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886284))
                    val message = remoteStrings.getString2(2131886285)
                    builder.setMessage(message)
                    // Removal runs only from the positive button; RemoveLibraryListener gets 0 as
                    // its first argument along with the adapter and item.
                    builder.setPositiveButton(remoteStrings.getString2(2131886283), RemoveLibraryListener(0, ownerAdapter, item))
                    // A null negative listener leaves that button to just close the dialog.
                    builder.setNegativeButton(remoteStrings.getString2(2131886282), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kinds 1 to 5 run the same steps on CollectionItemsAdapter and differ only in the
            // holder class and in the last argument to RemoveFromCollectionListener, which is kind
            // minus one: kind 1 passes 0 and kind 5 passes 4.
            1 -> {
                val adapter = first as CollectionItemsAdapter
                val item = second as LibraryItemWithPictograms
                val holder = third as PictogramTextItemHolder
                // The adapter's itemActionListener is cast to ItemActionListener before the call,
                // so any other listener type throws here.
                if (which == 0) {
                    (adapter.itemActionListener as ItemActionListener).invoke(item)
                } else if (which == 1) {
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    // Kinds 1 to 5 reuse one title, message and button set, unlike kind 0.
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886286))
                    val message = remoteStrings.getString2(2131886287)
                    builder.setMessage(message)
                    builder.setPositiveButton(remoteStrings.getString2(2131886307), RemoveFromCollectionListener(ownerAdapter, item, 0))
                    builder.setNegativeButton(remoteStrings.getString2(2131886306), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kind 2 has the same classes as kind 1 and differs only by passing 1 on removal.
            2 -> {
                val adapter = first as CollectionItemsAdapter
                val item = second as LibraryItemWithPictograms
                val holder = third as PictogramTextItemHolder
                if (which == 0) {
                    (adapter.itemActionListener as ItemActionListener).invoke(item)
                } else if (which == 1) {
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886286))
                    val message = remoteStrings.getString2(2131886287)
                    builder.setMessage(message)
                    builder.setPositiveButton(remoteStrings.getString2(2131886307), RemoveFromCollectionListener(ownerAdapter, item, 1))
                    builder.setNegativeButton(remoteStrings.getString2(2131886306), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kind 3 expects a PictogramItemHolder, whose adapter must offer context and
            // remoteStrings like the other holders.
            3 -> {
                val adapter = first as CollectionItemsAdapter
                val item = second as LibraryItemWithPictograms
                val holder = third as PictogramItemHolder
                if (which == 0) {
                    (adapter.itemActionListener as ItemActionListener).invoke(item)
                } else if (which == 1) {
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886286))
                    val message = remoteStrings.getString2(2131886287)
                    builder.setMessage(message)
                    builder.setPositiveButton(remoteStrings.getString2(2131886307), RemoveFromCollectionListener(ownerAdapter, item, 2))
                    builder.setNegativeButton(remoteStrings.getString2(2131886306), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kind 4 goes back to PictogramTextItemHolder and passes 3 on removal.
            4 -> {
                val adapter = first as CollectionItemsAdapter
                val item = second as LibraryItemWithPictograms
                val holder = third as PictogramTextItemHolder
                if (which == 0) {
                    (adapter.itemActionListener as ItemActionListener).invoke(item)
                } else if (which == 1) {
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886286))
                    val message = remoteStrings.getString2(2131886287)
                    builder.setMessage(message)
                    builder.setPositiveButton(remoteStrings.getString2(2131886307), RemoveFromCollectionListener(ownerAdapter, item, 3))
                    builder.setNegativeButton(remoteStrings.getString2(2131886306), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kind 5 expects a TypeItemHolder and passes 4 on removal.
            5 -> {
                val adapter = first as CollectionItemsAdapter
                val item = second as LibraryItemWithPictograms
                val holder = third as TypeItemHolder
                if (which == 0) {
                    (adapter.itemActionListener as ItemActionListener).invoke(item)
                } else if (which == 1) {
                    val ownerAdapter = holder.adapter
                    val context = ownerAdapter.context
                    val remoteStrings = ownerAdapter.remoteStrings
                    val builder = AlertDialogBuilder(context, 0).setTitle(remoteStrings.getString2(2131886286))
                    val message = remoteStrings.getString2(2131886287)
                    builder.setMessage(message)
                    builder.setPositiveButton(remoteStrings.getString2(2131886307), RemoveFromCollectionListener(ownerAdapter, item, 4))
                    builder.setNegativeButton(remoteStrings.getString2(2131886306), null as DialogInterface.OnClickListener?)
                    builder.show()
                }
            }
            // Kinds 0 to 5 are the only dialogs built on this listener (LongClickListener).
            else -> Unit
        }
    }
}
