/*
 * Binds an item row showing an image, an optional description and a bar of pictogram icons, with
 * tap and long-press handlers wired once per holder.
 */
package app.collection.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.collections.ui.CollectionLongClickListener
import app.ui.click.setOnDebouncedClickListener
import app.common.ItemActionClickListener
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.data.option.ItemWithPictograms as LibraryItemWithPictograms
import app.memory.ImageRequestOptions
import com.quararo.collection.ui.view.CollectionPictogramsBar
import com.app.R
import app.preload.loadImage

class PictogramItemHolder(
    val adapter: CollectionItemsAdapter,
    view: View
) : CollectionItemHolder(view) {

    /**
     * The icon view is handed to the adapter's shared animator when the holder is constructed,
     * before any bind.
     */
    private val iconView = view.findViewById<ImageView>(R.id.iconView).also {
        adapter.animator.setView(it)
    }
    private val subtitleView = view.findViewById<TextView>(R.id.imagePathTv)
    private val pictogramsBar = view.findViewById<CollectionPictogramsBar>(R.id.pictogramsBar)

    init {
        view.setOnDebouncedClickListener(
            ItemActionClickListener(19, this, adapter)
        )
        view.setOnLongClickListener(CollectionLongClickListener(adapter, this, 3))
    }

    override fun bind(item: LibraryItemWithPictograms) {
        adapter.imageLoader.loadImage(
            item.imageSource,
            iconView,
            ImageRequestOptions(R.drawable.ic_collection_placeholder, 0, 246, false)
        )
        subtitleView.text = item.shortDescription
        // GONE rather than INVISIBLE, so an empty description frees its space.
        subtitleView.visibility = if (item.shortDescription.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Names without a match in the fallback list are dropped; for ['a', 'b'] with only 'a'
        // listed, one icon results.
        val pictogramIcons = item.pictograms.mapNotNull { name ->
            FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == name }?.second
        }

        // The bar receives a fresh ArrayList copy plus a citation entry for this item.
        pictogramsBar.setPictograms(ArrayList(pictogramIcons), CitationEntry(adapter, item, 2))
        pictogramsBar.visibility = View.VISIBLE
    }
}
