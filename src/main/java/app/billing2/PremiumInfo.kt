package app.billing2

/**
 * The premium entitlement, one row of premium_info. There is only ever the row with id 1.
 */
data class PremiumInfo(val entitled: Boolean) {
    var id: Int = 1
}
