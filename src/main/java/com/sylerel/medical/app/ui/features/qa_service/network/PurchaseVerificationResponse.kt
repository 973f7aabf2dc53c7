/*
 * Reply of verifyPurchase, carrying only an integer purchaseState, which the caller interprets.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PurchaseVerificationResponse(
    @SerializedName("purchaseState")
    val purchaseState: Int
)
