/*
 * Implements CollectionDatabase over two tables, collection and collection_items. Each DAO comes
 * from a lazy whose initializer is a CollectionDaoFactory given this database and an index, and
 * the getters cast the result to their return types. The tracker, the converter map and
 * clearAllTables all name the same two tables or DAO types, and no migrations are declared.
 */
package com.core.database.collections

import room.InvalidationTracker
import room.OpenDelegate
import app.collection.CollectionDao
import collection.CollectionDaoFactory
import app.collection.ItemRepository
import app.collection.SchemaOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class CollectionDatabase_Impl : CollectionDatabase() {

    /**
     * Index 0 feeds getCollectionDao and index 1 feeds getCollectionItemDao. The synchronized
     * default of lazy builds each DAO once, so the item getter and its two aliases share one
     * object.
     */
    private val collectionDaoLazy = lazy(CollectionDaoFactory(this, 0))

    private val collectionItemDaoLazy = lazy(CollectionDaoFactory(this, 1))

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }


    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "collection",
            "collection_items",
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
        m[CollectionDao::class] = emptyList()
        m[ItemRepository::class] = emptyList()

        return m
    }

    override fun getCollectionDao(): CollectionDao {
        return collectionDaoLazy.value as CollectionDao
    }

    override fun getCollectionItemDao(): ItemRepository {
        // This throws ClassCastException on the first call if factory index 1 yields something
        // that is not an ItemRepository.
        return collectionItemDaoLazy.value as ItemRepository
    }

    /**
     * Empties both tables; the items first go with their collections through the foreign key.
     */
    override fun clearAllTables() {
        performClear(true, "collection", "collection_items")
    }

    /**
     * Called by the open delegate once the connection is open.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

}
