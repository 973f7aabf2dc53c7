/*
 * Reads and writes the collection table through a RoomDatabaseHolder. Reads are exposed as Flows
 * from `createFlow`, which run their query again whenever one of the listed tables changes. Writes
 * and counts run through `performSuspending`, whose two flags mark the block as read-only and as
 * running in a transaction. Statements are prepared, bound, stepped and closed in `finally`, and
 * `readCollections` and `readCollection` turn the rows into CollectionEntity values. Updates go
 * through `updateAdapter`. Inserts go through `mapper`, which CollectionActionFunction kind 0 also
 * reaches.
 */
package app.collection

import app.content.db.ContentQueries
import app.content.db.EntityInsertAdapter
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import room.RoomDatabaseHolder

class CollectionDao(
    val database: RoomDatabaseHolder
) {
    /**
     * Shared insert adapter: `insert` uses it here, and CollectionActionFunction kind 0 uses it as
     * well.
     */
    val mapper : EntityInsertAdapter = EntityInsertAdapter(3)
    /**
     * Kind 0 binds a CollectionEntity into an UPDATE OR ABORT on `collection` keyed by `id`.
     */
    val updateAdapter : EntityUpdateAdapter = EntityUpdateAdapter(0)

    /**
     * Re-emits when either table changes. The SQL is chosen by ContentQueries through selector 2.
     */
    fun observeCollectionItems(collectionId: Int) : Flow<Any?>  {
        return createFlow(
            database,
            false,
            arrayOf("collection", "collection_items"), ContentQueries(collectionId, 2)
        )
    }

    /**
     * Same tables as above, with ContentQueries selector 3.
     */
    fun observeCollectionItemsAll(collectionId: Int) : Flow<Any?>  {
        return createFlow(
            database,
            false,
            arrayOf("collection", "collection_items"), ContentQueries(collectionId, 3)
        )
    }

    /**
     * Emits null when no row has this id.
     */
    fun observeCollection(id: Int): Flow<CollectionEntity?> {
        return createFlow(database, false, arrayOf("collection")) { connection ->
            readCollections(connection, "SELECT * FROM collection WHERE id = ?", id.toLong()).firstOrNull()
        }
    }

    fun observeCollections(): Flow<List<CollectionEntity>> {
        return createFlow(database, false, arrayOf("collection")) { connection ->
            readCollections(connection, "SELECT * FROM collection ORDER BY id ASC", null)
        }
    }

    /**
     * The collection holding an item with this external id, or null when no collection holds one.
     */
    fun observeCollectionByExternalId(externalId: String): Flow<CollectionEntity?> {
        // Both tables are watched because the join result changes with either one. When several
        // collections hold the external id, ORDER BY with LIMIT 1 picks the lowest collection id.
        return createFlow(database, false, arrayOf("collection", "collection_items")) { connection ->
            val _stmt = connection.prepare("SELECT c.* FROM collection c INNER JOIN collection_items i ON i.collection_id = c.id WHERE i.external_id = ? ORDER BY c.id ASC LIMIT 1")
            try {
                _stmt.bindText(1, externalId)
                if (_stmt.step()) readCollection(_stmt) else null
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun count(): Int {
        // Runs read-only and outside a transaction. COUNT(*) always yields one row, so the 0
        // fallback only covers a failed step.
        return performSuspending(database, true, false) { connection ->
            val _stmt = connection.prepare("SELECT COUNT(*) FROM collection")
            try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun insert(entity: CollectionEntity): Long {
        // Runs as a write inside a transaction and returns whatever `insertAndReturnId` reports.
        return performSuspending(database, false, true) { connection ->
            mapper.insertAndReturnId(connection, entity)
        }
    }

    /**
     * Writes the collection row; a row with the same id is replaced.
     */
    suspend fun saveCollectionInTransaction(entity: CollectionEntity): Long {
        // Just delegates, so the transaction is the one opened by `insert`.
        return insert(entity)
    }

    suspend fun update(entity: CollectionEntity) {
        // Rows are matched by the entity's `id`, and a missing row changes nothing.
        performSuspending(database, false, true) { connection ->
            updateAdapter.handle(connection, entity)
        }
    }

    suspend fun delete(entity: CollectionEntity) {
        // Only the id is used, and the entity's other fields are ignored.
        deleteById(entity.id)
    }

    /**
     * Its items go with it through the foreign key's ON DELETE CASCADE.
     */
    suspend fun deleteById(id: Long) {
        performSuspending(database, false, true) { connection ->
            val _stmt = connection.prepare("DELETE FROM collection WHERE id = ?")
            try {
                _stmt.bindLong(1, id)
                // One step runs the DELETE. The number of affected rows is not reported.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * A null `id` skips binding, which fits the query without a placeholder. Any other `sql` must
     * have exactly one `?`. The statement is closed even if reading throws.
     */
    private fun readCollections(connection: SQLiteConnection, sql: String, id: Long?): List<CollectionEntity> {
        val _stmt = connection.prepare(sql)
        try {
            if (id != null) {
                _stmt.bindLong(1, id)
            }
            val _result = ArrayList<CollectionEntity>()
            while (_stmt.step()) {
                _result.add(readCollection(_stmt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Columns are found by name, so a query without one of them throws. The `getText` calls expect
     * non-null name, definition and image_name.
     */
    private fun readCollection(_stmt: androidx.sqlite.SQLiteStatement): CollectionEntity {
        return CollectionEntity(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "definition")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "image_name")),
        )
    }
}
