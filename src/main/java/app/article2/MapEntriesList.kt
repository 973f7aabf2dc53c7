/*
 * Maps each linked entry that has an image to info built against the base URL.
 */
package app.article2

import app.data.query.RowMappers

internal suspend fun ArticleLoader.mapEntriesList(
    scope: RowMappers,
) =
    scope.getEntryLinksWithImage().map {
        it.getInfo(getBaseUrl())
    }
