/*
 * Holds the Room database and several numbered insert and update adapters. It runs entity reads
 * and writes through performSuspending, with flags that choose read-only and transactional modes.
 */
package app.data.photo

import app.content.db.FilterType
import app.content.db.EntityInsertAdapter as RowInsertAdapter
import androidx.room.RoomDatabase as RoomDatabaseHolder
import app.collection.EntityUpdateAdapter as RowUpdateAdapter
import androidx.room.util.performSuspending

class RecommendationStore(val db: RoomDatabaseHolder) {

    val entityWriter = RowInsertAdapter(5)

    val photoWriter = RowInsertAdapter(6)

    val classificationWriter = RowInsertAdapter(7)

    val recommendationStore = RowUpdateAdapter(2)

    // Read-only query outside a transaction.
    suspend fun loadById(id: Long): Any? = run {
        val query = FilterType.DalriDexById(id)
        performSuspending(db, true, false, query)
    }

    // Write inside a transaction.
    suspend fun update(entity: DalriDex) {
        run {
            // ConnectionAction with kind 0 routes the write through recommendationStore.handle
            // rather than through entityWriter's insert.
            val action = ConnectionAction(this, entity, 0)
            performSuspending(db, false, true, action)
        }
    }
}
