package app.dalridex

import android.content.Context
import androidx.room.util.performSuspending
import app.article2.ArticleLoader
import app.auth.AuthTokenManager
import app.billing.BillingRepository
import app.content.db.FilterType
import app.data.photo.DalriDexCacheDao
import app.data.photo.DalriDexDao
import app.data.photo.PhotoEntity
import app.data.photo.RecommendationStore
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import kotlinx.coroutines.CoroutineDispatcher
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
}
