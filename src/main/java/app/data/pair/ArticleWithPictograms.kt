/*
 * An article together with a collectionsInfo list of int arrays. toArticle rebuilds an Article
 * from the shared fields and drops collectionsInfo, so that data is lost in a round trip through
 * Article.
 */
package app.data.pair

import app.data.meta.ImageSource

data class ArticleWithPictograms(

    val id: Int,
    val entityId: Int,
    val url: String,
    val title: String,
    val text: String,
    val isFavorite: Boolean,
    val mainImage: ImageSource,
    val adsKeywords: List<String>?,
    val images: List<ImageLink>?,
    val videos: List<LinkInfoWithWatchInfo>?,
    val recommendedContent: List<TitleArticle>?,
    val collectionsInfo: List<IntArray>
) {

    fun toArticle(): Article {
        return Article(
            id, entityId, url, title, text, isFavorite, mainImage, adsKeywords, images, videos, recommendedContent
        )
    }

}
