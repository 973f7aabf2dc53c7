/*
 * Reads and writes collection_items rows through Room's connection helpers. Observe methods return
 * flows that run their query again whenever collection_items changes. Suspend methods run on a
 * connection, and every write runs inside a transaction. The hand-written queries go through
 * readItems, which binds one key and maps each row to an ItemEntity by column name. saveItem and
 * insertItemInTransaction wrap their steps in an outer transaction, so the inner writes commit or
 * roll back together.
 */
package app.collection

import app.content.db.EntityInsertAdapter
import androidx.room.util.performInTransactionSuspending
import kotlinx.coroutines.flow.Flow
import room.RoomDatabaseHolder
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

class ItemRepository(val database: RoomDatabaseHolder) {

    val entityAdapter = EntityInsertAdapter(4)

    val changeAdapter = EntityUpdateAdapter(1)

    /**
     * The query object runs again on every change to collection_items, and its result is exposed
     * untyped as Any?.
     */
    fun observeCollectionItems(collectionId: Long): Flow<Any?> {
        return createFlow(database, false, arrayOf("collection_items"), CollectionItemsQuery(collectionId, 0))
    }

    suspend fun insertItem(item: ItemEntity): Long {
        // Runs as a write inside a transaction, and the block's result is cast to Long.
        return performSuspending(database, false, true, CollectionItemTransaction(this, item, 0)) as Long
    }

    suspend fun insertItemInTransaction(item: ItemEntity): Long {
        return performInTransactionSuspending(database) {
            insertItem(item)
        }
    }

    /**
     * Items of one collection, newest first.
     */
    fun observeItems(collectionId: Long): Flow<List<ItemEntity>> {
        return createFlow(database, false, arrayOf("collection_items")) { connection ->
            readItems(connection, "SELECT * FROM collection_items WHERE collection_id = ? ORDER BY created_at DESC", collectionId)
        }
    }

    /**
     * Every stored entry of one external id, across all collections.
     */
    fun observeItems(externalId: String): Flow<List<ItemEntity>> {
        return createFlow(database, false, arrayOf("collection_items")) { connection ->
            readItems(connection, "SELECT * FROM collection_items WHERE external_id = ?", externalId)
        }
    }

    /**
     * Ids of the collections holding an item with this external id.
     */
    fun observeCollectionsContaining(externalId: String): Flow<List<Long>> {
        // This prepares its own statement instead of using readItems because it reads a single
        // Long column, not whole rows.
        return createFlow(database, false, arrayOf("collection_items")) { connection ->
            val _stmt = connection.prepare("SELECT DISTINCT collection_id FROM collection_items WHERE external_id = ?")
            try {
                _stmt.bindText(1, externalId)
                val _result = ArrayList<Long>()
                // Each step advances one row. DISTINCT lists a collection once even when several
                // items there share this external id, for example items of different types.
                while (_stmt.step()) {
                    _result.add(_stmt.getLong(0))
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                _stmt.close()
            }
        }
    }

    /**
     * Rows are ordered by last view, falling back to creation time when never viewed. For example,
     * a row created at 100 and viewed at 500 sorts before a row created at 300 and never viewed.
     */
    fun getRecent(collectionId: Long): Flow<List<ItemEntity>> {
        return createFlow(database, false, arrayOf("collection_items")) { connection ->
            readItems(connection, "SELECT * FROM collection_items WHERE collection_id = ? ORDER BY COALESCE(last_viewed_at, created_at) DESC", collectionId)
        }
    }

    suspend fun findItem(type: Int, externalId: String, collectionId: Long): ItemEntity? {
        // Runs read-only and outside a transaction, and the lookup block's result is cast to
        // ItemEntity?.
        return performSuspending(database, true, false, CollectionItemLookup(type, 0, externalId, collectionId)) as ItemEntity?
    }

    suspend fun deleteItem(type: Int, externalId: String, collectionId: Long) {
        // Differs from findItem only in the second argument and in running as a write inside a
        // transaction.
        performSuspending(database, false, true, CollectionItemLookup(type, 1, externalId, collectionId))
    }

    suspend fun deleteByTypeAndExternalId(type: Int, externalId: String) {
        // No collection id is passed, so rows are matched on type and external id alone.
        performSuspending(database, false, true, CollectionSearchQuery(type, externalId, 1))
    }

    suspend fun insert(item: ItemEntity): Long {
        return insertItem(item)
    }

    /**
     * Adds the item to its collection; an entry with the same collection, type and external id is
     * replaced, so an item is never listed twice in one collection.
     */
    suspend fun saveItem(item: ItemEntity): Long {
        return performInTransactionSuspending(database) {
            // The delete runs first so the insert never meets an existing entry. Both share the
            // outer transaction, so a failing insert also rolls back the delete.
            deleteItem(item.type, item.externalId, item.collectionId)
            insertItem(item)
        }
    }

    /**
     * An item with an id is updated in place; one without is added.
     */
    suspend fun upsertItem(item: ItemEntity) {
        // Room's autoGenerate treats id 0 as unset, so these items get a fresh id on insert.
        if (item.id == 0L) {
            insertItem(item)
        } else {
            // Second argument 1 chooses the other path of the transaction object, where insertItem
            // passes 0.
            performSuspending(database, false, true, CollectionItemTransaction(this, item, 1))
        }
    }

    /**
     * Marks the entry as just viewed.
     */
    suspend fun updateItem(collectionId: Long, type: Int, externalId: String) {
        performSuspending(database, false, true) { connection ->
            val _stmt = connection.prepare("UPDATE collection_items SET last_viewed_at = ? WHERE collection_id = ? AND type = ? AND external_id = ?")
            try {
                // The timestamp is taken when the statement runs, in milliseconds like createdAt.
                _stmt.bindLong(1, System.currentTimeMillis())
                _stmt.bindLong(2, collectionId)
                _stmt.bindLong(3, type.toLong())
                _stmt.bindText(4, externalId)
                // One step executes the update, and a key with no matching row changes nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The entry with this id, or null when there is none.
     */
    fun readItem(connection: SQLiteConnection, id: Long): ItemEntity? {
        // id is the primary key, so at most one row comes back.
        return readItems(connection, "SELECT * FROM collection_items WHERE id = ?", id).firstOrNull()
    }

    private fun readItems(connection: SQLiteConnection, sql: String, key: Any): List<ItemEntity> {
        val _stmt = connection.prepare(sql)
        try {
            // The key's runtime type picks the binding: a Long binds as an integer, and anything
            // else, such as an external id String, binds as text through toString.
            if (key is Long) {
                _stmt.bindLong(1, key)
            } else {
                _stmt.bindText(1, key.toString())
            }
            val _result = ArrayList<ItemEntity>()
            while (_stmt.step()) {
                // Columns are looked up by name, so a missing column throws. image_path fills
                // imageSource, and the nullable columns are checked with isNull before they are
                // read.
                _result.add(
                    ItemEntity(
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "external_id")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "collection_id")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "type")).toInt(),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "short_description")),
                        getColumnIndexOrThrow(_stmt, "image_path").let { if (_stmt.isNull(it)) null else _stmt.getText(it) },
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "created_at")),
                        getColumnIndexOrThrow(_stmt, "last_viewed_at").let { if (_stmt.isNull(it)) null else _stmt.getLong(it) },
                    )
                )
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
