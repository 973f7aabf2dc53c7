/*
 * Shows a list of pictograms in a RecyclerView. Each row loads its pictogram's URL into an
 * ImageView through imageRequestBuilder. Rows are inflated from the item_pictogram layout. Item
 * ids come from each Pictogram's id.
 */
package app.article

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.memory.ImageRequestOptions
import com.core.data.repository.articles.models.Pictogram

class PictogramAdapter(
    val imageRequestBuilder: app.ads.banner.ViewClickRouter,
    val viewTracker: app.flow.FlowFactory,
    val coroutineScope: app.data.option.CollectionItemTypes
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list here does not notify the RecyclerView by itself.
     */
    var items: List<Pictogram> = emptyList()
    var imageLoader: app.collection.repository.ItemsHolder? = null

    init {
        // Stable ids let RecyclerView match rows across updates, so each Pictogram id must be
        // unique within items.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever creates PictogramViewHolder. The
        // holder's adapter reference is this same adapter.
        with(holder as PictogramViewHolder) {
            adapter.imageRequestBuilder
                .loadImage(
                    item.url,
                    pictogramView,
                    ImageRequestOptions(
                        2131231202, composeId = true
                    )
                )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pictogram, parent, false)

        return PictogramViewHolder(this, itemView)
    }
}
