package app.billing2

import app.content.db.SwitchLambda
import kotlin.jvm.internal.m_2
import sqlite.SQLiteConnection

class SkuUpsertAction(
    val repository: AugmentedSkuDetailsRepository,
    val sku: String,
    val canPurchase: Boolean
) : (SQLiteConnection) -> Unit {
    override fun invoke(conn: SQLiteConnection) {
        val sku = sku
        val database = repository.database
        val existingSkuDetails = repository.findBySku(sku)
        val canPurchase = canPurchase
        // An existing row keeps its other fields and only has canPurchase changed. A missing sku
        // is inserted with every detail field null.
        if (existingSkuDetails != null) {
            m_2.b0(database, false, true, UpdateCanPurchaseAction(canPurchase, sku))
        } else {
            val newSkuDetails = AugmentedSkuDetails(canPurchase, sku, null, null, null, null, null)
            m_2.b0(database, false, true, SwitchLambda(12, repository, newSkuDetails))
        }
    }
}
