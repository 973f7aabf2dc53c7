package app.citations

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.range.CitationDto
import app.memory.ImageRequestOptions
import app.preload.loadImage
import com.app.R
import com.bumptech.glide.RequestManager

/**
 * The citations under an answer (both question screens): one row per citation with the article's
 * image, title and the cited text (both HTML), as app.collections.CollectionAdapter draws them in
 * its SEARCH mode. A tap on a row goes to [onCitationClick]; [items] is replaced as a whole.
 */
class CitationsAdapter(
    private val imageLoader: RequestManager,
    private val onCitationClick: (CitationDto) -> Unit
) : RecyclerView.Adapter<CitationsAdapter.CitationViewHolder>() {

    var items: List<*> = emptyList<CitationDto>()

    init {
        // Ids come from the citation id.
        setHasStableIds(true)
    }

    class CitationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.entity_item_icon)
        val titleView: TextView = view.findViewById(R.id.entity_item_title)
        val textView: TextView = view.findViewById(R.id.entity_item_text)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = (items[position] as CitationDto).id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitationViewHolder =
        CitationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_citation, parent, false))

    override fun onBindViewHolder(holder: CitationViewHolder, position: Int) {
        val item = items[position] as CitationDto
        // Holders are reused, so visibility and the previous image are reset before the new load.
        holder.imageView.visibility = View.VISIBLE
        holder.imageView.setImageDrawable(null)
        imageLoader.loadImage(item.mainImage, holder.imageView, ImageRequestOptions(R.drawable.pictogram_placeholder, 0, 246, false))
        holder.titleView.text = Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY)
        holder.textView.text = Html.fromHtml(item.text, Html.FROM_HTML_MODE_LEGACY)
        holder.itemView.setOnClickListener { onCitationClick(item) }
    }
}
