package com.core.database.photo_recognition

import room.RoomDatabaseHolder
import app.data.photo.DalriDexDao
import app.data.photo.DalriDexCacheDao
import app.data.photo.RecommendationStore

/**
 * The getter names do not match their types. getDalriDexDao returns a RecommendationStore,
 * and getEntityClassificationDao returns a DalriDexDao.
 */
abstract class DalriDexDatabase : RoomDatabaseHolder() {

    abstract fun getDalriDexDao(): RecommendationStore

    abstract fun getEntityClassificationDao(): DalriDexDao

    abstract fun getUserFeedbackDao(): DalriDexCacheDao

}
