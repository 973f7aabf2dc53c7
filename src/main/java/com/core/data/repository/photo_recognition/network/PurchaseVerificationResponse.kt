/*
 * verifyPurchase reply; purchaseState is an integer read from the camelCase key.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PurchaseVerificationResponse(
    @b_2("purchaseState") val purchaseState: Int
)
