package parameter

import androidx.room.RoomDatabase

/**
 * DAO of the article database's `parameters` table (database version, sync time and failures);
 * its queries run on [roomDatabase].
 */
class ParameterDao(@JvmField val roomDatabase: RoomDatabase)
