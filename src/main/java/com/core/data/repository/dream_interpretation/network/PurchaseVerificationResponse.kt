/*
 * Serializable verification reply that holds only an integer purchase state.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseVerificationResponse(
    val purchaseState: Int,
)
