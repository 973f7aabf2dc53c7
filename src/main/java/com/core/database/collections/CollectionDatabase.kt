/*
 * Declares the collection database with two abstract DAO getters plus plain-named aliases.
 * collectionItemDao and itemRepository both call getCollectionItemDao, so they return the one lazy
 * instance held by CollectionDatabase_Impl.
 */
package com.core.database.collections

import room.RoomDatabaseHolder
import app.collection.CollectionDao
import app.collection.ItemRepository

abstract class CollectionDatabase : RoomDatabaseHolder() {

    abstract fun getCollectionDao(): CollectionDao

    abstract fun getCollectionItemDao(): ItemRepository

    // The names the repository code calls the DAOs by.
    fun collectionDao(): CollectionDao = getCollectionDao()

    fun collectionItemDao(): ItemRepository = getCollectionItemDao()

    fun itemRepository(): ItemRepository = getCollectionItemDao()

}
