/*
 * Reply to verifyPurchase; the server's purchaseState arrives as a bare integer.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PurchaseVerificationResponse(
    @SerializedName("purchaseState")
    val purchaseState: Int,
)
