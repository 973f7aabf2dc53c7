package app.image

import android.content.Context
import app.data.meta.ASSET_URL_PREFIX
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.asImageUrl

/**
 * The URL under which an asset file or a drawable resource is stored and loaded, the form
 * ImageSource reads back.
 */
object ImageUrlResolver {

    @JvmStatic
    fun resolveAsset(asset: Asset): String = ASSET_URL_PREFIX + asset.assetPath

    @JvmStatic
    fun assetUrl(asset: Asset): String = resolveAsset(asset)

    @JvmStatic
    fun resolveDrawable(drawable: DrawableResId, context: Context): String = drawable.asImageUrl(context) ?: ""

    @JvmStatic
    fun drawableUrl(drawable: DrawableResId, context: Context): String = resolveDrawable(drawable, context)
}
