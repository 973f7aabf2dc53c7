/*
 * Holds one category row, showing its name and forwarding row clicks for whichever category is
 * currently bound.
 */
package app.categories

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.Category
import app.ui.click.setOnDebouncedClickListener
import com.app.R

public class CategoryViewHolder(
    adapters: CategoryAdapter,
    itemLayout: View
) : RecyclerView.ViewHolder(itemLayout) {

    /**
     * Read by the click listener set once in init, so rebinding changes which category a click
     * reports; null makes clicks do nothing.
     */
    public var item: Category? = null

    public val titleView: TextView = itemView.findViewById(R.id.category_title)

    init {
        // Clicks on the whole row report the bound category to the adapter's handler
        itemLayout.setOnDebouncedClickListener { _ ->
            item?.also { adapters.onClick(it) }
        }

    }

    public fun bind(item: Category?) {
        this.item = item
        // A null item shows an empty title.
        titleView.text = item?.name ?: ""
    }

}
