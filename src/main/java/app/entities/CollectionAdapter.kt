/*
 * Paging adapter that shows TitleArticleWithPictograms entries as rows with a title, an image
 * loaded through the RequestManager and a bar of pictograms. onCreateViewHolder hands the adapter
 * itself to each CollectionItemViewHolder, which reads the click callback and the image loader
 * from it. onBindViewHolder stores the item on the holder and wires onItemAdd to the pictogram
 * bar.
 */
package app.entities

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import app.collections.ItemDiffCallback
import app.data.meta.CategoryIcons
import app.data.meta.ImageSource
import app.data.option.TitleArticleWithPictograms
import app.memory.ImageRequestOptions
import androidx.paging.PagingDataAdapter as EntitiesAdapter
import androidx.recyclerview.widget.DiffUtil
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.preload.loadImage

class CollectionAdapter(
    val imageLoader: RequestManager,
    val onItemClick: (Int, TitleArticleWithPictograms) -> Unit,
    val onItemAdd: (Int, TitleArticleWithPictograms) -> Boolean
) : EntitiesAdapter<TitleArticleWithPictograms, CollectionItemViewHolder>(
    DIFF_CALLBACK,
) {

    override fun onBindViewHolder(holder: CollectionItemViewHolder, position: Int) {
        // getItem returns null for a placeholder row; such a row gets an empty title, the empty
        // icon and a hidden pictogram bar.
        val item = getItem(position)
        holder.item = item

        val adapter = holder.adapter
        // Taken from the holder's adapter, which is this adapter because onCreateViewHolder passes
        // this.
        val imageLoader = adapter.imageLoader

        val collectionPictograms = holder.pictogramsBar

        val title = holder.titleView
        title.text = item?.title ?: ""

        val imageModel: ImageSource = if (item != null) {
            item.mainImage
        } else {
            CategoryIcons.EmptyIcon
        }

        val imageView = holder.iconView
        val errorModel: ImageSource = CategoryIcons.PlaceholderIcon

        imageLoader.loadImage(
            imageModel,
            imageView,
            ImageRequestOptions(2131231202, 2131231320, 156, false),
        )

        // Each pictogram is replaced by the second value of the first list pair whose first value
        // equals it, and pictograms with no match are dropped. If none match, the bar is still
        // shown, just empty. The list is null only when the item or its pictograms are null.
        val list = item?.pictograms?.mapNotNull { icon ->
            FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == icon }?.second
        }

        if (list != null) {
            // item is non-null here because list is non-null only when item is; the callback
            // receives the position this bind was given.
            collectionPictograms.setPictograms(
                ArrayList(list),
                { onItemAdd(position, item!!) }
            )
            // 0x0 is View.VISIBLE and 0x8 is View.GONE, so a hidden bar takes no space.
            collectionPictograms.setVisibility(0x0)
        } else {
            collectionPictograms.setVisibility(0x8)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = 2131558667
        val view = inflater.inflate(layout, parent, false)
        return CollectionItemViewHolder(this, view)
    }

    companion object {
        // Diff callback for the adapter items.
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = ItemDiffCallback(2) as DiffUtil.ItemCallback<TitleArticleWithPictograms>
    }
}
