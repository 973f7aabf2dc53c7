/*
 * Serializable product id and purchase token sent to have a purchase verified.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseVerificationRequest(
    val productId: String,
    val purchaseToken: String,
)
