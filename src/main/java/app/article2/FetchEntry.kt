/*
 * Looks up an entry by key and turns it into a TitleArticle that carries its thumbnail URL.
 */
package app.article2

import app.data.pair.TitleArticle
import app.data.query.RowMappers

internal suspend fun ArticleLoader.fetchEntry(
    scope: RowMappers,
    key: String,
): TitleArticle? {
    // When no entry matches, the function returns null instead of throwing.
    val entry = scope.getEntryByKey(
        key = key
    ) ?: return null

    val thumbnailUrl = getThumbnailUrl(entry)

    return TitleArticle(
        id = entry.id,
        entityId = entry.entityId ?: -1,
        thumbnailUrl = thumbnailUrl.disposed(),
        title = entry.name
    )
}
