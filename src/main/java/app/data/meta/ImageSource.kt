package app.data.meta

import android.content.Context
import android.content.ContentResolver

/**
 * Where an image comes from: a [Url], a file in the APK assets ([Asset]), a drawable resource
 * ([DrawableResId]) or no image at all ([EmptyImage]).
 */
abstract class ImageSource {

    companion object {
        /** Same as [toImageSource]. */
        @JvmStatic
        fun parse(value: String?): ImageSource = value.toImageSource()
    }
}

/** No image. */
object EmptyImage : ImageSource() {
    override fun toString(): String = "EmptyImage"
}

/** Prefix of an asset file's URL. */
const val ASSET_URL_PREFIX = "file:///android_asset/"

/** The named icons a stored image name may refer to, e.g. "baseline_favorite_24_red". */
@Suppress("UNCHECKED_CAST")
val FALLBACK_ICON_DEFAULT_LIST: List<Pair<String, DrawableResId>>
    get() = CategoryIcons.iconsByName as List<Pair<String, DrawableResId>>

/**
 * Reads a stored image string: a named icon of [CategoryIcons], an asset URL, an
 * `android.resource://` URL of a drawable id, or any other URL. Null or blank means no image.
 */
fun String?.toImageSource(): ImageSource {
    if (this.isNullOrBlank()) return EmptyImage
    FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == this }?.let { return it.second }
    if (startsWith(ASSET_URL_PREFIX)) return Asset(removePrefix(ASSET_URL_PREFIX))
    if (startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
        substringAfterLast('/').toIntOrNull()?.let { return DrawableResId(it) }
    }
    return Url(this)
}

/** The URL an image loader or a share intent can open, or null for [EmptyImage]. */
fun ImageSource.asImageUrl(context: Context): String? = when (this) {
    is Url -> url
    is Asset -> ASSET_URL_PREFIX + assetPath
    is DrawableResId -> ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId
    else -> null
}
