/*
 * Body for verifyPurchase, sending a product id and a purchase token under the keys product_id and
 * purchase_token.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PurchaseVerificationRequest(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String
)
