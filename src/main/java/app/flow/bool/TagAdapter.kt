package app.flow.bool

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.data.meta.CategoryIcons
import app.data.meta.DrawableResId
import app.data.pair.QAData

/**
 * Rows of the Q&A list. The fragment replaces items and dispatches the diff itself.
 */
class TagAdapter(
    val onItemClick: (QAData) -> Unit,
    val onDeleteClick: (QAData) -> Unit,
    val onEditClick: (QAData) -> Unit,
) : RecyclerView.Adapter<QaViewHolder>() {

    var items: List<QAData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_qa, parent, false)
        return QaViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: QaViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.question.question
        holder.subtitleView.text = item.question.date
        holder.countView.text = item.answerList.size.toString()
        // Pictograms whose name has no icon are left out; a tap on the bar opens the entry.
        val pictograms = ArrayList<Pair<String, DrawableResId>>()
        for (pair in item.pairs) {
            @Suppress("UNCHECKED_CAST")
            val icon = (CategoryIcons.iconsByName as List<Pair<String, DrawableResId>>)
                .firstOrNull { it.first == pair.pictogramName }
            if (icon != null) {
                pictograms.add(Pair(pair.collectionName, icon.second))
            }
        }
        holder.pictogramsBar.setPictograms(pictograms) { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row's overflow menu: add the question to collections, or delete it (after the
     * fragment's confirmation).
     */
    fun showActions(anchor: View, item: QAData) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(0, 0, 0, R.string.qa_action_collections)
        popup.menu.add(0, 1, 1, R.string.ok_delete)
        popup.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == 0) onEditClick(item) else onDeleteClick(item)
            true
        }
        popup.show()
    }
}
