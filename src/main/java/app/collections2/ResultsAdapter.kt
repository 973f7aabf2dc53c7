/*
 * Binds recognition results to RecyclerView rows showing the name, English name, coloured
 * confidence, a markdown description with a notice, an image and pictograms. items and
 * pendingStrings are plain vars, so callers must notify the adapter after changing them. Stable
 * ids come from each item's id.
 */
package app.collections2

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import app.preload.loadImage
import app.memory.ImageRequestOptions
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.dalridex.EntityClassificationUI
import app.strings.LocalizedStrings
import com.app.R

class ResultsAdapter(
    val imageLoader: RequestManager,
    val remoteStrings: LocalizedStrings,
    val callbacks: (EntityClassificationUI) -> Unit,
    val secondaryCallbacks: (EntityClassificationUI) -> Unit,
    val refresher: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<EntityClassificationUI> = emptyList()
    var pendingStrings: List<String> = emptyList()

    init { setHasStableIds(true) }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recognition_result, parent, false)
        return CollectionItemViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CollectionItemViewHolder
        val item = items[position]

        // --- Texts ---
        vh.nameText.text = item.name
        vh.typeText.text = item.nameEn

        // High-confidence items get dark green and all others dark orange, applied to both the
        // label and the percentage.
        val color = if (item.isHighConfidence) android.R.color.holo_green_dark
        else android.R.color.holo_orange_dark
        vh.confidenceLabel.setTextColor(ContextCompat.getColor(vh.itemView.context, color))
        vh.confidenceTitle.text = item.confidencePercentage
        vh.confidenceTitle.setTextColor(ContextCompat.getColor(vh.confidenceTitle.context, color))

        vh.descriptionText.movementMethod = ScrollingMovementMethod()

        // Description followed by a separator line and the notice text, rendered as markdown
        val markdown = ("\n" + item.description + "\n\n---\n\n" + remoteStrings.getString2(R.string.recognition_disclaimer) + "\n").trimIndent()
        vh.descriptionText.text = vh.markwon.toMarkdown(markdown)

        // An itemId of -1 hides the action button, and any other id shows it, which also resets
        // recycled rows.
        if (item.itemId == -1) {
            vh.actionButton.visibility = View.GONE
        } else {
            vh.actionButton.visibility = View.VISIBLE
        }

        imageLoader.loadImage(item.entityImage, vh.image, ImageRequestOptions(R.drawable.pictogram_placeholder, 0, 246, false))

        // Each pending key is matched against the first element of the FALLBACK_ICON_DEFAULT_LIST
        // pairs and replaced by that pair's second element, and keys with no match are dropped.
        // Every row gets the same pictograms.
        pendingStrings.mapNotNull { key -> FALLBACK_ICON_DEFAULT_LIST.firstOrNull { icon -> icon.first == key }?.second }
            .let { vh.pictogramsBar.setPictograms(ArrayList(it), vh.adapter.refresher) }
    }
}
