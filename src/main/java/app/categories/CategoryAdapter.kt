/*
 * Binds paged Category rows to category item views. A tapped row's category is reported through
 * the onClick handler passed in, which each view holder calls back into.
 */
package app.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.collections.ItemDiffCallback
import app.data.pair.Category
import androidx.paging.PagingDataAdapter
import com.app.R

public class CategoryAdapter(
    public val onClick: (Category) -> Unit,
) : PagingDataAdapter<Category, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_category_item,
            parent,
            false,
        )

        return CategoryViewHolder(this, view)
    }

    /**
     * The cast holds because onCreateViewHolder only creates CategoryViewHolder. getItem may
     * return null for a placeholder, and bind accepts that.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(getItem(position))
    }

    public companion object {

        // Kind 1 compares Category rows, so the callback serves this adapter's item type.
        @Suppress("UNCHECKED_CAST")
        public val DIFF_CALLBACK = ItemDiffCallback(1) as DiffUtil.ItemCallback<Category>
    }
}
