package app.collection.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.SearchResultWithPictograms
import app.list.ItemAnimator
import app.memory.ImageRequestOptions
import app.preload.ItemsHolder
import app.search.ui.ResultViewHolder
import com.app.R
import com.bumptech.glide.RequestManager

/**
 * The search result list: one row per result. A tap on a row opens the result ([onItemClick]);
 * [onCollectionClick] opens a result as a collection screen. [filterHelper] sizes the images the
 * list preloads ahead of its rows.
 */
class ResultsAdapter(
    val imageLoader: RequestManager,
    val filterHelper: ItemAnimator,
    val onItemClick: (SearchResultWithPictograms) -> Unit,
    val onCollectionClick: (SearchResultWithPictograms) -> Unit,
) : RecyclerView.Adapter<ResultViewHolder>() {

    var items: List<SearchResultWithPictograms> = emptyList()
    var itemsHolder: ItemsHolder? = null

    /**
     * Has [recyclerView] preload the images of the rows ahead as it scrolls.
     */
    fun attach(recyclerView: RecyclerView) {
        itemsHolder = ItemsHolder.attach(
            this, recyclerView, items,
            imageLoader,
            8,
            filterHelper,
            ImageRequestOptions(R.drawable.ic_dessert_pictogram, 0, 246, false),
            { (it as SearchResultWithPictograms).mainImage },
        )
    }

    /**
     * Shows [results] in place of the current rows.
     */
    fun submit(results: List<Any?>) {
        items = results.filterIsInstance<SearchResultWithPictograms>()
        itemsHolder?.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ResultViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
