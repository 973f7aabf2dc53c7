/*
 * Maps the row for articleId to a TitleArticle and returns null when there is no row. A missing
 * entityId becomes -1, and the thumbnail URL is wrapped with toOptional.
 */
package app.article2

import app.data.pair.TitleArticle
import app.data.query.RowMappers

internal class ToArticleResult(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke(source: RowMappers): TitleArticle? {
        val item = source.observeRows(articleId) ?: return null
        val titleArticle = TitleArticle(
            item.id,
            item.entityId ?: -1,
            repository.getThumbnailUrl(item).toOptional(),
            item.name
        )
        return titleArticle
    }
}
