package app.data.photo

import androidx.room.RoomDatabase

/**
 * DAO of the DalriDex database's `entity_classification` table (the classifications of each
 * recognition); its queries run on [roomDatabase].
 */
class DalriDexDao(@JvmField val roomDatabase: RoomDatabase)
