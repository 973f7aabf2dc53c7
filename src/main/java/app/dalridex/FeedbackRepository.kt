package app.dalridex

import android.content.Context
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.article2.ArticleLoader
import app.auth.AuthTokenManager
import app.billing.BillingRepository
import app.content.db.FilterType
import app.data.photo.DalriDexCacheDao
import app.data.photo.DalriDexDao
import app.data.photo.PhotoImagePathUpdate
import app.data.photo.PhotoEntity
import app.data.photo.RecommendationStore
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import com.core.data.repository.photo_recognition.network.NetworkDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import remote.PhotoRecognitionRemoteSource
import remoteconfig.RemoteConfig

/**
 * The photo recognition repository (the "dalriDexRepository" binding): the recognitions stored in
 * the DalriDex database, their service and the strings and mapper their titles are built with.
 * [dalriDexDAO] holds the `photo_recognition` rows, [entityClassificationDao] their
 * classifications and [userFeedbackDao] the user's ratings.
 */
class FeedbackRepository(
    val authRepository: AuthTokenManager,
    val remoteSource: PhotoRecognitionRemoteSource,
    val dalriDexDAO: RecommendationStore,
    val entityClassificationDao: DalriDexDao,
    val userFeedbackDao: DalriDexCacheDao,
    val appPreferences: AppPreferences,
    val articleRepository: ArticleLoader,
    val remoteConfig: RemoteConfig,
    val remoteStrings: LocalizedStrings,
    val billingRepository: BillingRepository,
    val classificationUiMapper: ClassificationUiMapper,
    val context: Context,
    val ioDispatcher: CoroutineDispatcher,
    val backgroundDispatcher: CoroutineDispatcher
) {

    fun getString(resId: Int, vararg formatArgs: Any?): String = remoteStrings.getString(resId, *formatArgs)

    /** The recognition service's client; built on first use, and refused while its address is empty. */
    val networkDataSource: NetworkDataSource by lazy { remoteSource.create() }

    /** Stores [imagePath] as the photo of recognition [id]. */
    suspend fun updateTask(id: Long, imagePath: String) {
        performSuspending(dalriDexDAO.db, false, true, PhotoImagePathUpdate(imagePath, id))
    }

    /** One recognition joined with its best classification; null when no row has [id]. */
    suspend fun getPhoto(id: Long): PhotoEntity? =
        performSuspending(dalriDexDAO.db, true, false, FilterType.PhotoEntityById(id)) as PhotoEntity?

    /**
     * Removes the recognition [id]; its classifications and feedback go with it (their foreign keys
     * cascade).
     */
    suspend fun deleteTask(id: Long) {
        performSuspending(dalriDexDAO.db, false, true, FilterType.DeleteDalriDexById(id))
    }

    /**
     * The title rows of every recognition, newest first; a new list comes whenever a recognition
     * or a classification changes.
     */
    fun observeTitles(): Flow<List<DalriDexTitleUI>> =
        createFlow(dalriDexDAO.db, false, arrayOf("photo_recognition", "entity_classification")) { connection ->
            readPhotos(connection)
        }.map { photos -> photos.mapNotNull { classificationUiMapper.toClassification(it) } }
            .flowOn(ioDispatcher)

    /** Every recognition joined with its best classification (as FilterType.PhotoEntityById). */
    private fun readPhotos(connection: SQLiteConnection): List<PhotoEntity> {
        val statement = connection.prepare(
            "SELECT pr.id, pr.image_path, pr.state, pr.created_at, c.name, c.confidence " +
                "FROM photo_recognition pr LEFT JOIN entity_classification c " +
                "ON pr.id = c.photo_recognition_id AND c.id = (SELECT c2.id FROM entity_classification c2 " +
                "WHERE c2.photo_recognition_id = pr.id ORDER BY c2.confidence DESC, c2.id LIMIT 1) " +
                "ORDER BY pr.created_at DESC"
        )
        try {
            val photos = ArrayList<PhotoEntity>()
            while (statement.step()) {
                photos.add(
                    PhotoEntity(
                        id = statement.getLong(0),
                        imagePath = if (statement.isNull(1)) null else statement.getText(1),
                        state = if (statement.isNull(2)) null else statement.getText(2),
                        entityName = if (statement.isNull(4)) null else statement.getText(4),
                        confidence = if (statement.isNull(5)) null else statement.getDouble(5).toFloat(),
                        createdAt = statement.getLong(3)
                    )
                )
            }
            return photos
        } finally {
            statement.close()
        }
    }
}
