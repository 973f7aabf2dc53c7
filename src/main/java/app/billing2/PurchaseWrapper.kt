/*
 * Wraps a billing Purchase with a mutable acknowledgement state and id, and lets the wrapper
 * compare equal to its raw Purchase.
 */
package app.billing2

import com.android.billingclient.api.Purchase

class PurchaseWrapper(val purchase: Purchase) {
    var acknowledgementState = 0
    var id: Int = 0

    init {
        val purchaseToken: String = purchase.purchaseToken
        if (purchase.products.isNotEmpty()) {
            val sku: String = purchase.products[0]
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is PurchaseWrapper) {
            return this.purchase == other.purchase
        }
        return if (other is Purchase) {
            this.purchase == other
        } else false
    }

    /**
     * The hash is taken from the purchase's original JSON text.
     */
    override fun hashCode(): Int {
        return purchase.originalJson.hashCode()
    }
}
