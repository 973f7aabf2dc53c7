package collection.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.meta.DrawableResId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The icon grid of the collection icon picker; a tap hands the icon's name to [onItemClick].
 */
class Callbacks(
    private val icons: List<Pair<String, DrawableResId>>,
    private val scope: CoroutineScope,
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<CitedAnswer>() {

    override fun getItemCount(): Int = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitedAnswer =
        CitedAnswer(ItemCollectionIconBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CitedAnswer, position: Int) {
        holder.isBound = true
        // A tap hands the icon's name on (ClickHandler kind 0 ignores a holder being removed).
        holder.itemView.setOnClickListener(ClickHandler(holder, this, icons[position], 0))
        val icon = icons[position].second
        scope.launch { bindThumbnail(icon, holder, this@Callbacks) }
    }

    override fun onViewRecycled(holder: CitedAnswer) {
        holder.isBound = false
        super.onViewRecycled(holder)
    }
}
