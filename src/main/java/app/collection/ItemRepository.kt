package app.collection

import adapter.StatementAdapter
import common.DaoSupport
import query.QueryFlow
import storage.RoomDatabaseHolder

class ItemRepository(val database: RoomDatabaseHolder) {

    val entityAdapter = StatementAdapter(4)

    val changeAdapter = ItemStatementAdapter(1)

    /**
     * The table list names collection_items, matching the table name on ItemEntity; renaming that
     * table means updating this list.
     */
    fun observeCollectionItems(collectionId: Long): QueryFlow {
        return kotlin.jvm.internal.E_2.t(database, false, arrayOf("collection_items"), CollectionItemsQuery(collectionId, 0))
    }

    suspend fun insertItem(item: ItemEntity): Long {
        return kotlin.jvm.internal.m_2.d0(database, ItemInsertBlock(this, item, 0), false, true)
    }

    suspend fun insertItemInTransaction(item: ItemEntity): Long {
        return kotlin.jvm.internal.m_2.c0(database) {
            DaoSupport.saveItemInTransaction(this@ItemRepository, item)
        }
    }

}
