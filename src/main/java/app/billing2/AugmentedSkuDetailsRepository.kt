package app.billing2

import app.content.db.EntityInsertAdapter
import db.RoomDatabaseHolder
import kotlin.jvm.internal.m_2
import util.FindBySkuAction

class AugmentedSkuDetailsRepository(
    @JvmField val database: RoomDatabaseHolder
) {
    @JvmField val mutex = EntityInsertAdapter(11)

    fun findBySku(sku: String): AugmentedSkuDetails? {
        val action = FindBySkuAction(sku, 4)
        return m_2.b0(database, true, false, action) as AugmentedSkuDetails?
    }

    /**
     * The lookup happens inside the action, so calling this for an unknown sku creates the row
     * rather than failing.
     */
    fun updateCanPurchase(sku: String, canPurchase: Boolean) {
        val action = SkuUpsertAction(this, sku, canPurchase)
        m_2.b0(database, false, true, action)
    }
}
