package app.embedding

import androidx.room.RoomDatabase

/**
 * DAO of the article database's `user_profile` table; its queries run on [roomDatabase].
 */
class UserProfileDao(@JvmField val roomDatabase: RoomDatabase)
