/*
 * Loads an item's drawable off the main thread and shows it in the holder's image, but drops the
 * result if the holder was recycled during the load.
 */
package collection.edit

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.meta.DrawableResId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindThumbnail(
    imageLoader: DrawableResId,
    holder: CitedAnswer,
    callbacks: Callbacks
) {
    val resId = imageLoader.resId
    // The image is cleared first so a reused view doesn't show the previous item's image while
    // loading.
    holder.binding.image.setImageDrawable(null)
    val currentDrawable = withContext(Dispatchers.IO) {
        ContextCompat.getDrawable(holder.itemView.context, resId)
    }
    // The holder may have been recycled while the drawable was loading
    if (holder.isBound && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
        holder.binding.image.setImageDrawable(currentDrawable)
    }
}
