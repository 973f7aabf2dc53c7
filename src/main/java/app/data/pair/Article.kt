/*
 * Immutable article record whose attachment lists may be null. withPictograms copies every field
 * into an ArticleWithPictograms and adds the given pictogram arrays, the reverse of
 * ArticleWithPictograms.toArticle.
 */
package app.data.pair

import app.data.meta.ImageSource

data class Article(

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
    val recommendedContent: List<TitleArticle>?
) {

    fun withPictograms(pictograms: ArrayList<IntArray>): ArticleWithPictograms {
        return ArticleWithPictograms(
            id, entityId, url, title, text, isFavorite, mainImage, adsKeywords, images, videos, recommendedContent,
            pictograms
        )
    }

}
