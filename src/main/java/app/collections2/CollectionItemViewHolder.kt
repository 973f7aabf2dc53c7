package app.collections2

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararo.collection.ui.view.CollectionPictogramsBar
import io.noties.markwon.Markwon
import io.noties.markwon.utils.NoCopySpannableFactory
import app.ui.click.setOnDebouncedClickListener
import com.app.R

/**
 * ViewHolder for a single item in the results RecyclerView.
 * It holds references to all the views in the item's layout and handles their setup.
 */
class CollectionItemViewHolder(
    val adapter: ResultsAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The position is read at click time, so a recycled holder reports its current item. The image
     * uses index 0.
     */
    val image: ImageView = itemView.findViewById<ImageView>(R.id.image).apply {
        setOnDebouncedClickListener(ItemClickListener(holder = this@CollectionItemViewHolder, adapter = adapter, callbackIndex = 0))
    }
    
    val nameText: TextView = itemView.findViewById(R.id.titleText)
    val typeText: TextView = itemView.findViewById(R.id.subtitleText)
    val confidenceLabel: TextView = itemView.findViewById(R.id.detailText)
    val confidenceTitle: TextView = itemView.findViewById(R.id.footerText)

    // The body text uses a spannable factory that does not copy the spans it is given.
    val descriptionText: TextView = itemView.findViewById<TextView>(R.id.bodyText).apply {
        setSpannableFactory(NoCopySpannableFactory.getInstance())
    }

    val actionButton: Button = itemView.findViewById<Button>(R.id.actionButton).apply {
        // Index 1 sends button taps to the adapter's secondaryCallbacks.
        setOnDebouncedClickListener(ItemClickListener(holder = this@CollectionItemViewHolder, adapter = adapter, callbackIndex = 1))
    }

    val pictogramsBar: CollectionPictogramsBar = itemView.findViewById(R.id.pictogramsBar)

    /**
     * Each holder creates one Markwon instance at construction, and it is reused for every bind of
     * that holder.
     */
    val markwon: Markwon = Markwon.create(itemView.context)
}
