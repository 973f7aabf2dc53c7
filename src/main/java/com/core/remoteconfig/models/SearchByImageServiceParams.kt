/*
 * Immutable Gson model that adds top_n, threshold and an optional service version to the same URL,
 * interval and count fields as the citations model.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * An absent service_version key leaves serviceVersion null.
 */
@Keep
data class SearchByImageServiceParams(
    @JsonName("service_url")
    val serviceUrl: String,

    @JsonName("interval_for_get_result_ms")
    val intervalForGetResultMs: Long,

    @JsonName("max_count_get_result")
    val maxCountGetResult: Int,

    @JsonName("top_n")
    val topN: Int,

    @JsonName("threshold")
    val threshold: Double,

    @JsonName("service_version")
    val serviceVersion: Int? = null,
)
