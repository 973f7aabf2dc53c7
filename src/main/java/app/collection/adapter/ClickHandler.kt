package app.collection.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// kind 0 reports a click on the whole item, any other kind a click on the tap area.
internal class ClickHandler(
    private val kind: Int,
    private val holder: CollectionViewHolder,
    private val adapter: CollectionAdapter,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            0 -> {
                // bindingAdapterPosition is NO_POSITION while the holder is unbound or its removal
                // is pending, so check it before indexing items.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.onItemClick(adapter.items[pos])
                }
            }
            else -> {
                // Same guard as the whole-item click, so a stale holder never indexes items with
                // -1.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.onItemLongClick(adapter.items[pos])
                }
            }
        }
    }
}
