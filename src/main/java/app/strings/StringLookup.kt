package app.strings

import app.billing2.AugmentedSkuDetails

/**
 * Finds the shown price of a SKU among the stored SKU details.
 */
object StringLookup {

    /**
     * The price of the first entry with this sku; "-" when there is none or it has no price.
     */
    fun find(sku: String, skuDetails: List<AugmentedSkuDetails>): String =
        skuDetails.firstOrNull { it.sku == sku }?.price ?: "-"
}
