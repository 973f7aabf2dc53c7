/*
 * Serializable settings: a service URL, the millisecond gap between result fetches, and the most
 * fetches allowed.
 */
package com.core.remoteconfig.models

import kotlinx.serialization.Serializable

@Serializable
data class DreamInterpretationServiceParams(
    val serviceUrl: String,
    // in milliseconds
    val intervalForGetResultMs: Long,
    val maxCountGetResult: Int,

)
