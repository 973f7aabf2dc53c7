/*
 * Finds the row for articleId and builds an Article from it through repository.loadArticle. If the
 * lookup returns null, it throws NotFoundException with a not-found message formatted with the id.
 */
package app.article2

import app.data.pair.Article
import app.data.query.RowMappers
import app.errors.NotFoundException
import com.app.R

internal class LoadArticle(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke(source: RowMappers): Article{
        return source.observeRows(articleId)?.let {
            repository.loadArticle(it, source)
        } ?: throw NotFoundException(repository.remoteStrings.getString(R.string.article_not_found, articleId), 0)
    }
}
