/*
 * Holds the views of one Q&A row and sends row and overflow clicks back to the TagAdapter that
 * created it.
 */
package app.flow.bool

import app.R
import app.ui.click.setOnDebouncedClickListener
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararo.collection.ui.view.CollectionPictogramsBarHorizontal

class QaViewHolder(
    val adapter: TagAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = itemView.findViewById(R.id.tagNameView)
    val subtitleView: TextView = itemView.findViewById(R.id.tagTimeView)
    val countView: TextView = itemView.findViewById(R.id.tagTypesCountView)
    val pictogramsBar: CollectionPictogramsBarHorizontal =
        itemView.findViewById(R.id.tagPictogramsBar)

    /**
     * Listeners are set once per holder. The position is checked against NO_POSITION because a
     * click can arrive while the row is being removed; otherwise the item is read from
     * adapter.items at that position.
     */
    init {
        itemView.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) adapter.onItemClick(adapter.items[bindingAdapterPosition]) }
        itemView.findViewById<View>(R.id.imgOverFlow).setOnDebouncedClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) adapter.showActions(it, adapter.items[bindingAdapterPosition]) }
    }
}
