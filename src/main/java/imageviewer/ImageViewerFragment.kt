/*
 * Reads ImageViewerParams from the arguments and pages through its image urls in a ViewPager2, one
 * Glide-loaded ImageView per page, starting at the selected url.
 */
package imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.screen2.ImageViewerParams
import com.bumptech.glide.Glide
import com.app.R

/**
 * Shows the images of its ImageViewerParams ("params") one per page, opened at the selected one.
 */
class ImageViewerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without params the view stays empty and no adapter is set; a missing argument bundle
        // throws from requireArguments.
        val params = BundleCompat.getParcelable(requireArguments(), "params", ImageViewerParams::class.java) ?: return
        val pager = view.findViewById<ViewPager2>(R.id.image_viewer_pager)
        pager.adapter = ImagePageAdapter(params.imageUrls)
        // indexOf gives -1 when selectedUrl is not in the list, so coerceAtLeast(0) opens the
        // first page instead; for example, urls [a, b, c] with b selected open page 1, and with z
        // selected page 0. Without animation, the pager opens on that page directly.
        pager.setCurrentItem(params.imageUrls.indexOf(params.selectedUrl).coerceAtLeast(0), false)
    }

    /** One page per image url, the whole image fitted into the page. */
    private class ImagePageAdapter(private val imageUrls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = imageUrls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // The holder carries no fields; the ImageView is the item view itself, which
            // onBindViewHolder casts back.
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            Glide.with(holder.itemView).load(imageUrls[position]).into(holder.itemView as ImageView)
        }
    }
}
