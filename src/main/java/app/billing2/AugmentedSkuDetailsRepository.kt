/*
 * Serves the SKU DAO calls from a Room database, running each read and write through
 * performBlocking on that database. Saving store details keeps any canPurchase value already
 * stored, and every insert goes through the shared mutex adapter.
 */
package app.billing2

import app.content.db.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.coroutines.createFlow
import app.content.db.QueryFunction
import com.core.billing.localdb.AugmentedSkuDetailsDao
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import util.FindBySkuAction

class AugmentedSkuDetailsRepository(
    @JvmField val database: RoomDatabase
) : AugmentedSkuDetailsDao {
    /**
     * Shared insert adapter; SkuUpsertAction reaches it through this field for its own inserts.
     */
    @JvmField val mutex = EntityInsertAdapter(11)

    override fun findBySku(sku: String): AugmentedSkuDetails? {
        val action = FindBySkuAction(sku)
        return performBlocking(database, true, false, action)
    }

    override fun updateCanPurchase(sku: String, canPurchase: Boolean) {
        val action = SkuUpsertAction(this, sku, canPurchase)
        performBlocking(database, false, true, action)
    }

    override fun save(skuDetails: SkuDetails) {
        // A new SKU defaults to purchasable, while a known SKU keeps its flag; for example, a
        // stored false stays false after its details are saved again.
        val canPurchase = findBySku(skuDetails.sku)?.canPurchase ?: true
        val row = AugmentedSkuDetails(
            canPurchase, skuDetails.sku, skuDetails.type, skuDetails.price, skuDetails.title,
            skuDetails.description, skuDetails.originalJson
        )
        performBlocking(database, false, true) { connection -> mutex.insert(connection, row) }
    }

    /**
     * The flow is tied to the AugmentedSkuDetails table, so it emits a fresh list whenever that
     * table changes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAugmentedSkuFlow(): Flow<List<AugmentedSkuDetails>> =
        createFlow(database, false, arrayOf("AugmentedSkuDetails"), QueryFunction(7)) as Flow<List<AugmentedSkuDetails>>
}
