/*
 * Builds the image links for one article. It queries image rows for a key derived from the article
 * id, drops rows without a small image url, and resolves each remaining url against the loader's
 * base url before wrapping it in an ImageLink.
 */
package app.article2

import app.data.query.RowMappers
import app.data.pair.ImageLink
import app.data.meta.toImageSource
import mapping.LinkMappers

class ArticleMapper(
    private val dao: RowMappers,
    private val articleId: Int,
    private val repository: ArticleLoader,
) {
    suspend operator fun invoke(): List<ImageLink> {
        // The query key is the article id plus a fixed offset, not the id itself. Rows whose
        // urlSmall is null or empty are dropped before mapping.
        val images = dao.queryImages(articleId + 234512)
            .filter { !it.urlSmall.isNullOrEmpty() }
            .map {
                // A "/webp/" asset path is rewritten to the remote bucket prefix only while
                // offline images are disabled. Every other url is resolved as stored.
                val eImage = LinkMappers.resolve(
                    repository.baseUrl,
                    if (repository.featuresManager.isImagesOfflineEnabled() || it.urlSmall?.contains("/webp/") != true) it.urlSmall
                    else it.urlSmall?.replace("file:///android_asset/m", "https://images.example/buckets313")
                ).toImageSource()
                // A missing description becomes an empty string.
                ImageLink(
                    it.id, it.itemId,
                    eImage, it.urlDescription ?: ""
                )
            }
        return images
    }

}
