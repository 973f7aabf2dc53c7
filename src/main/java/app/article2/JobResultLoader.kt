package app.article2

import app.data.query.RowMappers
import app.mapping.toLinks

/**
 * Loads the links row for [queryKey] and maps it with the repository's base url.
 */
class JobResultLoader(
    private val database: RowMappers,
    private val queryKey: Int,
    private val repository: ArticleLoader,
) {
    /**
     * Returns null when no links row exists for queryKey. Otherwise it returns the links resolved
     * against the base url.
     */
    operator fun invoke(): Any? {
        val data = database.findLinks(queryKey) ?: return null
        return data.toLinks(repository.baseUrl)
    }
}
