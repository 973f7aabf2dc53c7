package com.core.billing.localdb

import app.billing2.PremiumInfo

/**
 * premium_info: the one row telling whether premium is owned.
 */
interface EntitlementDao {
    /** Stores the entitlement, replacing the row there is. */
    fun setLoaded(premiumInfo: PremiumInfo)

    fun deleteAll()
}
