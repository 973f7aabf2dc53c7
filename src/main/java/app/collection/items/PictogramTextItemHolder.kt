/*
 * One holder class serves three row layouts selected by viewType: 1 and the default show an image,
 * while 2 shows text only and reuses the icon slot as a text field. The constructor looks up views
 * and attaches click and long-press listeners per viewType. bind then fills each layout and always
 * finishes by setting the pictogram bar.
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
import java.util.Date

class PictogramTextItemHolder(
    val adapter: CollectionItemsAdapter,
    view: View,
    private val viewType: Int
) : CollectionItemHolder(view) {

    /**
     * Typed as View because the branches yield ImageView or TextView; bind casts it back, so its
     * viewType split must stay in step with this one.
     */
    private val iconView = when (viewType) {
        1 -> view.findViewById<ImageView>(R.id.iconView).also {
            adapter.animator.setView(it)
        }

        // In the text-only layout this slot holds the item's short description.
        2 -> view.findViewById<TextView>(R.id.secondSubtitleTv)
        else -> view.findViewById<ImageView>(R.id.iconView).also {
            adapter.animator.setView(it)
        }
    }

    private val titleView = when (viewType) {
        2 -> view.findViewById<TextView>(R.id.sourceTv)
        else -> view.findViewById<TextView>(R.id.titleTv)
    }

    private val subtitleView = when (viewType) {
        1 -> view.findViewById<TextView>(R.id.descriptionTv)
        2 -> view.findViewById<TextView>(R.id.nameTv)
        else -> view.findViewById<TextView>(R.id.imagePathTv)
    }

    private val pictogramsBar = view.findViewById<CollectionPictogramsBar>(R.id.pictogramsBar)

    init {
        // Each layout gets its own pair of click and long-press arguments; viewType 0 falls
        // through to else.
        when (viewType) {
            1 -> {
                view.setOnDebouncedClickListener(
                    ItemActionClickListener(18, this, adapter)
                )
                view.setOnLongClickListener(CollectionLongClickListener(adapter, this, 2))
            }
            2 -> {
                view.setOnDebouncedClickListener(ItemActionClickListener(20, this, adapter))
                view.setOnLongClickListener(CollectionLongClickListener(adapter, this, 4))
            }
            else -> {
                view.setOnDebouncedClickListener(ItemActionClickListener(17, this, adapter))
                view.setOnLongClickListener(CollectionLongClickListener(adapter, this, 1))
            }
        }
    }

    /**
     * Branch 0 hides an empty description and branch 1 hides an empty name; the remaining layout
     * leaves visibility untouched.
     */
    override fun bind(item: LibraryItemWithPictograms) {
        when (viewType) {
            0 -> {
                adapter.imageLoader.loadImage(
                    item.imageSource,
                    iconView as ImageView,
                    ImageRequestOptions(R.drawable.ic_collection_placeholder, 0, 246, false)
                )
                titleView.text = item.name
                subtitleView.text = item.shortDescription

                subtitleView.visibility = if (item.shortDescription.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            1 -> {
                adapter.imageLoader.loadImage(
                    item.imageSource,
                    iconView as ImageView,
                    ImageRequestOptions(R.drawable.ic_collection_placeholder, 0, 246, false)
                )
                titleView.text = item.name
                titleView.visibility = if (item.name.isNotEmpty()) View.VISIBLE else View.GONE
                subtitleView.text = item.shortDescription
            }
            else -> {
                // Date reads createdAt as epoch milliseconds, and the result is formatted through
                // the adapter's remote strings.
                titleView.text = adapter.remoteStrings.formatDate(Date(item.createdAt))
                subtitleView.text = item.name
                (iconView as TextView).text = item.shortDescription
            }
        }
        // Pictogram names missing from the fallback list are skipped, so the bar may get fewer
        // icons than names.
        val pictogramIcons = item.pictograms.mapNotNull { name ->
            FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == name }?.second
        }
        // The citation mode follows the layout: 0 and 1 keep their number, and every other
        // viewType maps to 3.
        pictogramsBar.setPictograms(
            ArrayList(pictogramIcons),
            CitationEntry(
                adapter,
                item,
                when (viewType) {
                    0 -> 0
                    1 -> 1
                    else -> 3
                }
            )
        )
        // The bar is shown for every layout, even when the icon list is empty.
        pictogramsBar.visibility = View.VISIBLE
    }
}
