/*
 * Serializable service settings: a URL, the milliseconds between result fetches, and a cap on
 * fetch count.
 */
package com.core.remoteconfig.models

import kotlinx.serialization.Serializable

@Serializable
data class AgentsServiceParams(
    val serviceUrl: String,
    // in milliseconds
    val intervalForGetResultMs: Long,
    val maxCountGetResult: Int
)
