/*
 * Watches the Glide load of ImageAdBanner's image. A successful load is left to Glide, and a
 * failed one calls the banner's onLoadFailed callback.
 */
package app.ads.banner

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
  private val owner: ImageAdBanner,
) : RequestListener<Drawable> {

  override fun onResourceReady(
    drawable: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean,
  ) = false

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
    (owner.onLoadFailed as () -> Unit).invoke()
    // Returning false still lets Glide apply its own error handling, such as an error placeholder.
    return false
  }
}
