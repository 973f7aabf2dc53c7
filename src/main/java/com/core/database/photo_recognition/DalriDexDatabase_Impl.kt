package com.core.database.photo_recognition

import room.InvalidationTracker
import room.OpenDelegate
import app.collection.SchemaOpenDelegate
import app.data.photo.DalriDexCacheDao
import app.data.photo.DalriDexDao
import photo.PhotoRecognitionDaoFactory
import app.data.photo.RecommendationStore
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class DalriDexDatabase_Impl : DalriDexDatabase() {

    /**
     * Index 0 is cast to RecommendationStore and index 1 to DalriDexDao. Index 2, declared
     * below, is cast to DalriDexCacheDao. A mismatch throws on first access.
     */
    private val dalriDexDaoLazy = lazy(PhotoRecognitionDaoFactory(this, 0))

    private val entityClassificationDaoLazy = lazy(PhotoRecognitionDaoFactory(this, 1))

    override fun createAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): MutableList<Any> {
        return ArrayList()
    }


    /**
     * The three watched tables are photo_recognition, entity_classification and user_feedback.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "photo_recognition",
            "entity_classification",
            "user_feedback"
        )
    }

    override fun createOpenDelegate(): OpenDelegate {
        return SchemaOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecs(): Set<KClass<*>> {
        return LinkedHashSet()
    }

    /**
     * All three DAO types map to empty lists, so no type converter is required.
     */
    override fun getRequiredTypeConverters(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val m = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        m[RecommendationStore::class] = emptyList()
        m[DalriDexDao::class] = emptyList()
        m[DalriDexCacheDao::class] = emptyList()

        return m
    }
    override fun getDalriDexDao(): RecommendationStore {
        return dalriDexDaoLazy.value as RecommendationStore
    }

    override fun getEntityClassificationDao(): DalriDexDao {
        return entityClassificationDaoLazy.value as DalriDexDao
    }

    /**
     * This is declared after the getters but still initialised at construction. Only the DAO is
     * deferred until the first call.
     */
    private val userFeedbackDaoLazy = lazy(PhotoRecognitionDaoFactory(this, 2))
    override fun getUserFeedbackDao(): DalriDexCacheDao {
        return userFeedbackDaoLazy.value as DalriDexCacheDao
    }

}
