/*
 * Builds a mutable list of TitleArticle values from random image entries and looks up each entry's
 * thumbnail.
 */
package app.article2

import app.data.pair.TitleArticle
import app.data.query.RowMappers

internal suspend fun ArticleLoader.mapEntriesSuspend(
    scope: RowMappers,
): MutableList<TitleArticle> =
    mutableListOf<TitleArticle>().apply {
        scope.getRandomImages().forEach { entry ->
            val thumbnailUrl = getThumbnailUrl(entry)

            // Items are added in the order that getRandomImages returns them.
            add(
                TitleArticle(
                    id = entry.id,
                    entityId = entry.entityId ?: -1,
                    thumbnailUrl = thumbnailUrl.disposed(),
                    title = entry.name
                )
            )
        }
    }
