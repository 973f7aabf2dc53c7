/*
 * One row per SKU: store details plus a local purchasable flag.
 */
package app.billing2

data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
