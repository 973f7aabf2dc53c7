package model

import android.content.Context
import app.data.meta.DrawableResId
import app.data.meta.asImageUrl
import app.data.pair.LinkInfoWithWatchInfo
import com.app.R

/**
 * One video card of the article page, as app.article.VideoCardHtml reads it, made from one of the
 * article's video links. A link has no name of its own, so its abstract is the card's title; the
 * empty-image drawable shows until the reader script swaps in [imageUrl].
 */
class VideoItem(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val imageUrl: String?,
    @JvmField val placeholderUrl: String?,
    @JvmField val videoUrl: String
) {
    constructor(link: LinkInfoWithWatchInfo, context: Context) : this(
        link.id,
        link.`abstract`,
        "",
        link.mainImage.asImageUrl(context),
        DrawableResId(R.drawable.ic_image_empty).asImageUrl(context),
        link.externalUrl
    )
}
