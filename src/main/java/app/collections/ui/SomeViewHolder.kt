/*
 * Holds a collection row's views and routes its input to CollectionsAdapter: a row tap selects the
 * item, the action icon selects the collection, and a long press goes to LongClickListener with
 * kind 0.
 */
package app.collections.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import app.ui.click.setOnDebouncedClickListener

class SomeViewHolder(
    @JvmField val adapter: CollectionsAdapter,
    v: View
) : RecyclerView.ViewHolder(v) {
    @JvmField val icon: ImageView
    @JvmField val title: TextView
    @JvmField val subtitle: TextView
    @JvmField val actionIcon: ImageView

    init {
        // Views are looked up once here and kept in fields for binding.
        title = v.findViewById(R.id.title)
        icon = v.findViewById(R.id.icon)
        subtitle = v.findViewById(R.id.subtitle)
        actionIcon = v.findViewById(R.id.action_icon)

        adapter.animator.setView(icon)

        // Each handler reads the binding position at tap time and ignores NO_POSITION, as for a
        // row that is being removed.
        v.setOnDebouncedClickListener { bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.onItemSelected(adapter.items[it]) } }
        actionIcon.setOnClickListener { bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.onCollectionSelected(adapter.items[it]) } }
        v.setOnLongClickListener(LongClickListener(adapter, this, 0))
    }

}
