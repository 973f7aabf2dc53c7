/*
 * Implements PurchaseDao on Room. getLiveData is a flow that runs query 9 again after each change
 * to purchase_table. saveAll and deleteAll block the calling thread while they write.
 */
package com.core.billing.localdb

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import app.billing2.PurchaseWrapper
import app.content.db.EntityInsertAdapter
import app.content.db.QueryFunction
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

/**
 * purchase_table on Room: rows are "<originalJson>|<signature>" (see EntityInsertAdapter 13 and
 * QueryFunction 9).
 */
class PurchaseDao_Impl(private val database: RoomDatabase) : PurchaseDao {
    private val insertAdapter = EntityInsertAdapter(13)

    @Suppress("UNCHECKED_CAST")
    override fun getLiveData(): Flow<List<PurchaseWrapper>> =
        createFlow(database, false, arrayOf("purchase_table"), QueryFunction(9)) as Flow<List<PurchaseWrapper>>

    override fun saveAll(purchases: List<Purchase>) {
        // The flags are read-only false and in-transaction true, so the whole batch commits
        // together, or nothing is written if an insert throws.
        performBlocking(database, false, true) { connection ->
            for (purchase in purchases) {
                // Each Purchase is wrapped before it goes to the insert adapter, which writes it
                // as one row.
                insertAdapter.insert(connection, PurchaseWrapper(purchase))
            }
        }
    }

    override fun deleteAll() {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM purchase_table")
            // The finally closes the statement even when step throws.
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
