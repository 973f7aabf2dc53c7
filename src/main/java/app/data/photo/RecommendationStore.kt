package app.data.photo

import app.content.db.DbStatementFunction
import queries.RowInsertAdapter
import roomdb.RoomDatabaseHolder
import updates.RowUpdateAdapter
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RecommendationStore(val db: RoomDatabaseHolder) {

    /**
     * Each adapter is created once per store and reused by every call.
     */
    val entityWriter = RowInsertAdapter(5)

    val photoWriter = RowInsertAdapter(6)

    val classificationWriter = RowInsertAdapter(7)

    val recommendationStore = RowUpdateAdapter(2)

    // Read-only query outside a transaction.
    suspend fun loadById(id: Long): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val query = DbStatementFunction(id, 9)
        kotlin.jvm.internal.m_2.d0(db, cont, query, true, false)
    }

    // Write inside a transaction.
    suspend fun update(entity: DalriDex) {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            val action = ConnectionAction(this, entity, 0)
            kotlin.jvm.internal.m_2.d0(db, cont, action, false, true)
        }
    }
}
