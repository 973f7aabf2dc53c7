/*
 * JSON body for verifyPurchase, carrying the product id and its purchase token.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PurchaseVerificationRequest(
    @b_2("product_id") val productId: String,
    @b_2("purchase_token") val purchaseToken: String
)
