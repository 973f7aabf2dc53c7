/*
 * Writes one SKU's canPurchase flag with a prepared UPDATE statement.
 */
package app.billing2

import androidx.sqlite.SQLiteConnection

class UpdateCanPurchaseAction(val canPurchase: Boolean, val sku: String): (SQLiteConnection) -> Unit {
    override fun invoke(conn: SQLiteConnection) {
        // The flag is stored as an integer: true binds 1 and false binds 0.
        val converted = if (canPurchase) 1 else 0
        val sku = sku
        val statement = conn.prepare("UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?")
        try {
            statement.bindLong(1, converted.toLong())
            statement.bindText(2, sku)
            statement.step()
        } finally {
            statement.close()
        }
    }
}
