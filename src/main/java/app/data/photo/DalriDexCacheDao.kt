package app.data.photo

import androidx.room.RoomDatabase

/**
 * DAO of the DalriDex database's `user_feedback` table (the feedback given on a recognition); its
 * queries run on [roomDatabase].
 */
class DalriDexCacheDao(@JvmField val roomDatabase: RoomDatabase)
