package app.purchase

/**
 * What a premium screen sells and where the purchase was started from (for analytics), e.g.
 * ("com.ads.disable", "Buy_start_from_premium"). Screens pass them as "purchase_type_id" and
 * "purchase_place_from".
 */
data class PurchaseParams(
    val skuId: String,
    val fromUser: String,
)
