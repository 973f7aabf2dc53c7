/*
 * Holds one collection row's binding, its image loader and the callback fired when the row's
 * checkbox changes.
 */
package app.collections

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.card.MaterialCardView

class CollectionViewHolder(
    val imageLoader: RequestManager,
    val binding: CollectionItemBinding,
    val onCheckChanged: (item: CollectionUiItem, isChecked: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root)
