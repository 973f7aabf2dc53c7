/*
 * Resolves articleId with findArticle and passes the row and the same source to
 * repository.loadArticle. If the result is null, it throws NotFoundException with a formatted
 * not-found message.
 */
package app.article2

import app.data.pair.Article
import app.data.query.RowMappers
import app.errors.NotFoundException
import com.app.R

class LoadOrFail(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke(source: RowMappers): Article {
        return source.findArticle(articleId)?.let {
            repository.loadArticle(it, source)
        } ?: throw NotFoundException(repository.remoteStrings.getString(R.string.article_not_found, articleId), 0)
    }
}
