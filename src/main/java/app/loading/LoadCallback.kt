package app.loading

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Listens to the image loads of a home list (kind 10 the categories, 11 the recommendations): a
 * failed load is logged with the list's name and then shows the request's error drawable.
 */
class LoadCallback(val kind: Int) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        val list = if (kind == 10) "categories" else "recommendations"
        Log.w("HomeFragment", "Image of the $list list not loaded: $model", e)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
}
