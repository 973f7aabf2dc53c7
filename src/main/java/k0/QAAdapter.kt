/*
 * Shows stored questions as single-TextView rows in a ListAdapter, which diffs each submitted list
 * against the last through Diff. Binding a row sets its question text, sends taps to
 * onQAItemPressed and reports the row's uppercased first character to onQAAlphabetChanged.
 */
package k0

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.range.QaData
import com.sylerel.medical.app.R

/** The older Q&A list: one row per stored question; a row's first letter is reported as the list's title. */
class QAAdapter(
    private val onQAItemPressed: (QaData) -> Unit,
    private val onQAAlphabetChanged: (Char) -> Unit,
) : ListAdapter<QaData, QAAdapter.Holder>(Diff) {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_qa_old, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.question.question
        holder.text.setOnClickListener { onQAItemPressed(item) }
        /**
         * This runs on every bind, so the reported letter is that of the row bound last, which is
         * not always the topmost row. An empty question reports nothing.
         */
        item.question.question.firstOrNull()?.let { onQAAlphabetChanged(it.uppercaseChar()) }
    }

    private object Diff : DiffUtil.ItemCallback<QaData>() {
        /**
         * Rows with the same question id count as the same row, and equals decides whether it is
         * rebound.
         */
        override fun areItemsTheSame(oldItem: QaData, newItem: QaData) = oldItem.question.id == newItem.question.id
        override fun areContentsTheSame(oldItem: QaData, newItem: QaData) = oldItem == newItem
    }
}
