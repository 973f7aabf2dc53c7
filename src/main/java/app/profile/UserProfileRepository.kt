package app.profile

import app.article.db.DatabaseProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Holds the user's reading profile (the user_profile row of the article database). Weight updates
 * are launched on [scope] with [dispatcher]; [mutex] keeps each read and write-back of the profile
 * as one step.
 */
class UserProfileRepository(
    val db: DatabaseProvider,
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
) {
    val mutex: Mutex = Mutex()

    /** The article [entityId] was read: the profile moves towards its embedding (ProfileWeightUpdater). */
    suspend fun updateWeight(entityId: Int) = ProfileWeightUpdater(this, entityId)()
}
