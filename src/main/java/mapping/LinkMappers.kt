package mapping

import app.data.meta.toImageSource
import app.data.pair.CategoryType
import app.data.pair.LinkInfoWithWatchInfo
import app.data.value.LinksInfo

/**
 * Turns stored link rows into the link models the screens show.
 */
object LinkMappers {
    /**
     * A `linksInfo` row as a link; a main image given as a path is resolved against [baseUrl].
     * The row carries no watch state, so the link is not watched.
     */
    @JvmStatic
    fun toLinkInfoWithWatchInfo(info: LinksInfo, baseUrl: String): LinkInfoWithWatchInfo =
        LinkInfoWithWatchInfo(
            id = info.id,
            linkUrl = info.linkUrl ?: "",
            type = CategoryType.fromCode(info.type) ?: CategoryType.EXTERNAL_LINK,
            `abstract` = info.abstractText ?: "",
            mainImage = resolve(baseUrl, info.mainImage).toImageSource(),
            externalUrl = info.externalUrl ?: "",
            isWatched = false,
        )

    /** [path] itself when it is a full URL, else [path] under [baseUrl]; null stays null. */
    @JvmStatic
    fun resolve(baseUrl: String, path: String?): String? = when {
        path.isNullOrBlank() -> null
        path.contains("://") -> path
        else -> baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }
}
