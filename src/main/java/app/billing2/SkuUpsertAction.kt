/*
 * Sets one SKU's canPurchase flag, updating the row when the SKU already exists and inserting a
 * bare row otherwise.
 */
package app.billing2

import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection

class SkuUpsertAction(
    val repository: AugmentedSkuDetailsRepository,
    val sku: String,
    val canPurchase: Boolean
) : (SQLiteConnection) -> Unit {
    override fun invoke(conn: SQLiteConnection) {
        val sku = sku
        val database = repository.database
        // The lookup goes through findBySku, a separate read-only performBlocking call, before a
        // write is chosen.
        val existingSkuDetails = repository.findBySku(sku)
        val canPurchase = canPurchase
        if (existingSkuDetails != null) {
            performBlocking(database, false, true, UpdateCanPurchaseAction(canPurchase, sku))
        } else {
            // Only the sku and the flag are known here, so the store fields stay null.
            val newSkuDetails = AugmentedSkuDetails(canPurchase, sku, null, null, null, null, null)
            performBlocking(database, false, true) { connection -> repository.mutex.insert(connection, newSkuDetails) }
        }
    }
}
