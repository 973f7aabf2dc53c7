/*
 * Runs as a suspend action on the gallery activity: it sets up the list's layout manager once,
 * then observes the GalleryExtrasViewModel's images, with the activity as lifecycle owner. Each
 * emitted list of pairs gets a new adapter over that list, so every update rebinds the whole list
 * from the start.
 */
package n0

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sylerel.medical.app.R
import d0.GalleryExtrasViewModel
import kotlinx.coroutines.CoroutineScope

/** Shows the gallery's images, each with its description, as they are loaded. */
class GalleryLifecycleAction(private val activity: GalleryBaseActivity, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = activity.findViewById<RecyclerView>(R.id.gallery_list)
        list.layoutManager = LinearLayoutManager(activity)
        ViewModelProvider(activity)[GalleryExtrasViewModel::class.java].images.observe(activity) { images ->
            list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_image, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Glide is bound to the activity's lifecycle. The pair's first part is loaded
                    // as the image and its second part is the caption.
                    Glide.with(activity).load(images[position].first).into(holder.itemView.findViewById<ImageView>(R.id.gallery_image))
                    holder.itemView.findViewById<TextView>(R.id.gallery_description).text = images[position].second
                }

                override fun getItemCount() = images.size
            }
        }
    }
}
