/*
 * Room database over three entity tables (titles, favorites, history), with Converters mapping
 * column types and one abstract DAO accessor per table that Room generates. The companion holds a
 * single nullable INSTANCE reference.
 */
package com.sylerel.medical.app.billingrepo.localbilling

import billingdb.FavoriteDao
import billingdb.FavoriteEntity
import billingdb.HistoryDao
import billingdb.HistoryEntity
import billingdb.TitleDao
import billingdb.TitleEntity

import converters.Converters

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [TitleEntity::class, FavoriteEntity::class, HistoryEntity::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(value = [Converters::class])
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun titleDao(): TitleDao
    abstract fun historyDao(): HistoryDao
    abstract fun favoriteDao(): FavoriteDao
    companion object {
        @Volatile
        private var INSTANCE: LocalBillingDb? = null
    }
}
