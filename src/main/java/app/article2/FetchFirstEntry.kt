/*
 * Resolves the key to an entry and loads the full Article, and throws when nothing matches.
 */
package app.article2

import app.data.pair.Article
import app.data.query.RowMappers
import app.errors.NotFoundException as EntryNotFoundException
import com.app.R

internal suspend fun ArticleLoader.fetchFirstEntry(
    scope: RowMappers,
    key: String,
): Article =
    scope.entrySearchOrId(
        key = key
    )?.let {
        loadArticle(it, scope)
    } ?: throw EntryNotFoundException(
        remoteStrings.getString(R.string.not_found_key_x, key),
        0
    )
