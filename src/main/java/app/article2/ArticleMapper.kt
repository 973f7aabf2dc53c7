package app.article2

import app.data.query.RowMappers
import app.data.pair.ImageLink
import com.bumptech.glide.d_2

class ArticleMapper(
    private val dao: RowMappers,
    private val articleId: Int,
    private val repository: ArticleLoader,
) {
    suspend operator fun invoke(): List<ImageLink> {
        // Rows with a null or empty small url are dropped before mapping.
        val images = dao.queryImages(articleId + 234512)
            .filter { !it.urlSmall.isNullOrEmpty() }
            .map {
                val eImage = d_2.p(
                    repository.baseUrl,
                    if (repository.featuresManager.isEnabled() || it.urlSmall?.contains("/webp/") != true) it.urlSmall
                    else it.urlSmall?.replace("file:///android_asset/m", "https://images.example/buckets313")
                )
                ImageLink(
                    it.id, it.itemId,
                    eImage, it.urlDescription ?: ""
                )
            }
        return images
    }

}
