/*
 * Immutable Gson model mapping snake_case JSON keys to a service URL, a millisecond interval and a
 * count limit for getting results.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class QAWithCitationsServiceParams(
    @JsonName("service_url")
    val serviceUrl: String,

    @JsonName("interval_for_get_result_ms")
    val intervalForGetResultMs: Long,

    @JsonName("max_count_get_result")
    val maxCountGetResult: Int
)
