/*
 * Holds a parameter card and its title and subtitle text views, which are found by id once when
 * the holder is built. It also keeps its ParameterAdapter, so the bind code can reach the
 * adapter's clickListener.
 */
package app.search.filter

import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class ParameterViewHolder(adapter: ParameterAdapter, card: MaterialCardView) : RecyclerView.ViewHolder(card) {
    val adapter: ParameterAdapter

    val card: MaterialCardView

    val subtitle: MaterialTextView

    val title: MaterialTextView

    init {
        this.adapter = adapter
        this.card = card
        this.title = card.findViewById<MaterialTextView>(R.id.title_text)
        this.subtitle = card.findViewById<MaterialTextView>(R.id.subtitle_text)
    }
}
