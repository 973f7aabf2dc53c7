/*
 * Implements DalriDexDatabase over the photo_recognition, entity_classification and user_feedback
 * tables. Unlike the other databases here, each DAO is built by calling its constructor with this
 * database inside a lazy block, so each lazy already has the getter's exact type. The tracker and
 * clearAllTables list the same three tables, and the converter map holds the three DAO types with
 * no converters. No migrations are declared.
 */
package com.core.database.photo_recognition

import room.InvalidationTracker
import room.OpenDelegate
import app.collection.SchemaOpenDelegate
import app.data.photo.DalriDexCacheDao
import app.data.photo.DalriDexDao

import app.data.photo.RecommendationStore
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class DalriDexDatabase_Impl : DalriDexDatabase() {

    /**
     * Index 0 is cast to RecommendationStore and index 1 to DalriDexDao. Index 2, declared
     * below, is cast to DalriDexCacheDao. A mismatch throws on first access.
     */
    private val dalriDexDaoLazy = lazy { RecommendationStore(this) }

    /**
     * The lazy's type is DalriDexDao, so the cast in getEntityClassificationDao always succeeds,
     * and lazy's default synchronized mode builds only one instance.
     */
    private val entityClassificationDaoLazy = lazy { DalriDexDao(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }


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

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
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
     * The field is declared after the getters, which has no effect because the lazy block runs
     * only at the first getUserFeedbackDao call, after construction.
     */
    private val userFeedbackDaoLazy = lazy { DalriDexCacheDao(this) }
    override fun getUserFeedbackDao(): DalriDexCacheDao {
        return userFeedbackDaoLazy.value as DalriDexCacheDao
    }


    /**
     * Empties the recognitions with their classifications and feedback.
     */
    override fun clearAllTables() {
        // The true flag matches CollectionDatabase_Impl and QAWithCitationDatabase_Impl, whereas
        // ArticleDatabase_Impl passes false.
        performClear(true, "photo_recognition", "entity_classification", "user_feedback")
    }

    /**
     * Called by the open delegate once the connection is open.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
