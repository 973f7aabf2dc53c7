/*
 * Finds a row by url and builds an Article from it through repository.loadArticle. If the lookup
 * returns null, it throws NotFoundException with a message formatted with the url.
 */
package app.article2

import app.data.pair.Article
import app.data.query.RowMappers
import app.errors.NotFoundException
import com.app.R

internal class LoadByUrl(private val repository: ArticleLoader, private val url: String) {
    suspend operator fun invoke(source: RowMappers): Article {
        return source.findByUrl(url)?.let {
            repository.loadArticle(it, source)
        } ?: throw NotFoundException(repository.remoteStrings.getString(R.string.article_not_found, url), 0)
    }
}
