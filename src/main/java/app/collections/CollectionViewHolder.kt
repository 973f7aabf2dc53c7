package app.collections

import androidx.recyclerview.widget.RecyclerView
import app.adapters.DelegatingAdapter
import bindings.FilterPanelBinding
import com.google.android.material.card.MaterialCardView

/**
 * binding.root must be a MaterialCardView, or construction throws ClassCastException.
 */
class CollectionViewHolder(
    val imageLoader: DelegatingAdapter,
    val binding: FilterPanelBinding,
    val onCheckChanged: (item: CollectionUiItem, isChecked: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root as MaterialCardView)
