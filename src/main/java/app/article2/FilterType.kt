package app.article2

import app.data.pair.Article
import app.data.query.RowMappers
import app.errors.NotFoundException
import com.app.R

/**
 * Loads the article named [name] (a deep link's page name); no match throws NotFoundException
 * naming it.
 */
internal class FilterType(private val repository: ArticleLoader, private val name: String) : suspend (RowMappers) -> Article {
    override suspend fun invoke(source: RowMappers): Article =
        source.findByName(name)?.let { repository.loadArticle(it, source) }
            ?: throw NotFoundException(repository.remoteStrings.getString(R.string.article_not_found, name), 0)
}
