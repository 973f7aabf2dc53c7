package app.embedding

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.data.converter.FloatArrayCodec
import kotlinx.coroutines.flow.Flow

/** DAO of the reader's profile (`user_profile`, one row with userId 1): its embedding and visit count. */
class UserProfileDao(@JvmField val roomDatabase: RoomDatabase) {

    /** Writes a profile, replacing the row of the same userId. */
    val database: EmbeddingInsertAdapter = EmbeddingInsertAdapter(this, 0)

    /** The stored profile, again after each change of `user_profile`; null while there is none. */
    fun getUserProfileFlow(): Flow<UserProfileEntity?> =
        createFlow(roomDatabase, false, arrayOf("user_profile")) { connection -> readUserProfile(connection) }

    suspend fun insertOrUpdateUserProfile(profile: UserProfileEntity) {
        performSuspending(roomDatabase, false, true) { connection -> database.insert(connection, profile) }
    }

    private fun readUserProfile(connection: SQLiteConnection): UserProfileEntity? {
        val statement = connection.prepare("SELECT * FROM user_profile WHERE userId = ?")
        try {
            statement.bindLong(1, 1L)
            val userIdIndex = getColumnIndexOrThrow(statement, "userId")
            val embeddingIndex = getColumnIndexOrThrow(statement, "embedding")
            val visitsCountIndex = getColumnIndexOrThrow(statement, "visitsCount")
            if (!statement.step()) return null
            val bytes = if (statement.isNull(embeddingIndex)) null else statement.getBlob(embeddingIndex)
            val embedding = FloatArrayCodec.decode(bytes)
                ?: throw IllegalStateException("Expected NON-NULL 'kotlin.FloatArray', but it was NULL.")
            return UserProfileEntity(statement.getLong(visitsCountIndex).toInt(), statement.getLong(userIdIndex), embedding)
        } finally {
            statement.close()
        }
    }
}
