package app.article2

import app.data.pair.TitleArticle
import app.data.query.RowMappers

/**
 * Reads the article rows and maps each one to a [TitleArticle] with its thumbnail;
 * a missing entity id becomes -1.
 */
internal suspend fun RowMappers.articleListCoroutine(repository: ArticleLoader): List<TitleArticle> =
    executeInTransaction(
        database,
        app.content.db.QueryFunction(16),
        true,
        false,
    ).map { row ->
        TitleArticle(
            objectId = row.id,
            linkId = row.entityId ?: -1,
            imageSource = ImageSourceFactory.create(repository.getThumbnailUrl(row)),
            title = row.name,
        )
    }
