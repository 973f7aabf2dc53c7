package app.article2

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.content.db.ContentQueries
import app.content.db.TaskGroup
import app.data.query.RowMappers
import app.data.value.Dictionary
import app.data.value.LinksInfo
import app.data.value.UrlImage
import kotlinx.coroutines.flow.Flow
import recommendation.ContentRecommendation

// Reads of the article database's DAOs (RowMappers is its article DAO, TaskGroup its
// recommendation DAO) that the repository calls; each runs the query kept in ContentQueries.

/** The dictionary row of the article of [entityId], or null. */
internal suspend fun RowMappers.art(entityId: Int): Dictionary? = queryById(entityId) as Dictionary?

/** The compressed content of the `blocks` row [id], or null. */
internal suspend fun RowMappers.queryBytes(id: Int): ByteArray? =
    performSuspending(database, true, false, ContentQueries(id, 11)) as ByteArray?

/** The images (`urlimage` rows) of the item [itemId]. */
@Suppress("UNCHECKED_CAST")
internal suspend fun RowMappers.queryImages(itemId: Int): List<UrlImage> =
    performSuspending(database, true, false, ContentQueries(itemId, 7)) as List<UrlImage>

/** The video links (`videoToLink` joined with `linksInfo`) of the row [rowId]. */
@Suppress("UNCHECKED_CAST")
internal suspend fun RowMappers.queryVideoLinks(rowId: Int): List<LinksInfo> =
    performSuspending(database, true, false, ContentQueries(rowId, 10)) as List<LinksInfo>

/** The recommendations stored for [entityId], best first; emits again when the table changes. */
@Suppress("UNCHECKED_CAST")
internal fun TaskGroup.getRecommendations(entityId: Int): Flow<List<ContentRecommendation>> =
    createFlow(dispatcher, false, arrayOf("content_recommendations")) {
        ContentQueries(entityId, 1).invoke(it) as List<ContentRecommendation>
    }

