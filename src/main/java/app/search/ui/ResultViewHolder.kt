/*
 * Binds one search result to a list row: the HTML title and short definition become styled text,
 * the main image is loaded into the icon, and the result's pictogram names become icons in a bar.
 * The holder keeps the bound result in item, and both the row click listener and pictogram clicks
 * read it when tapped to pass it to the adapter's onItemClick. Before the first bind, item is null
 * and taps do nothing.
 */
package app.search.ui

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.collection.edit.ResultsAdapter
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.data.meta.DrawableResId
import app.data.pair.SearchResultWithPictograms
import app.memory.ImageRequestOptions
import app.preload.loadImage
import app.ui.click.setOnDebouncedClickListener
import com.app.R
import com.quararo.collection.ui.view.CollectionPictogramsBar

class ResultViewHolder(
    private val adapter: ResultsAdapter,
    view: View,
) : ViewHolderBase(view) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)
    /**
     * The icon view is handed to the adapter's filterHelper once, when the holder is created, not
     * again on each bind.
     */
    private val iconImageView: ImageView = itemView.findViewById<ImageView>(R.id.main_icon).also {
        adapter.filterHelper.setView(it)
    }
    private val pictogramsBar = itemView.findViewById<CollectionPictogramsBar>(R.id.widgetsBar)
    /**
     * Replaced on every bind, so after recycling the click handlers forward whichever result this
     * row shows now.
     */
    private var item: SearchResultWithPictograms? = null

    init {
        view.setOnDebouncedClickListener { item?.let { adapter.onItemClick(it) } }
    }

    override fun bind(result: SearchResultWithPictograms) {
        this.item = result
        // From API 24 (N) the mode flag is required; older releases use the deprecated
        // one-argument overload, so markup in the title is rendered instead of shown as raw tags.
        title.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(result.title, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(result.title)
        }
        description.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(result.shortDefinition, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(result.shortDefinition)
        }
        // The main image goes through the adapter's shared image loader into the icon view.
        adapter.imageLoader.loadImage(
            result.mainImage,
            iconImageView,
            ImageRequestOptions(
                R.drawable.ic_dessert_pictogram, 0, 246,
                false
            )
        )
        // Pictogram names are mapped to their icons; unknown names are skipped
        val pictograms = item?.pictograms?.mapNotNull { name ->
            FALLBACK_ICON_DEFAULT_LIST.find { it.first == name }?.second
        }
        // Null only when the result has no pictogram list; an empty or fully unmatched list still
        // shows the bar with no icons, e.g. names ["a", "x"] with only "a" known gives one icon.
        if (pictograms != null) {
            // The mapped icons are copied into an ArrayList, and a tap on any pictogram is routed
            // to onPictogramClick.
            pictogramsBar.setPictograms(ArrayList(pictograms), ::onPictogramClick)
            pictogramsBar.visibility = View.VISIBLE
        } else {
            pictogramsBar.visibility = View.GONE
        }
    }

    /**
     * A pictogram tap opens the same result as a tap on the row.
     */
    private fun onPictogramClick() {
        item?.let {
            adapter.onItemClick(it)
        }
    }
}
