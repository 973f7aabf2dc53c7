/*
 * Gson model of a task result: state, string-to-double map and optional info.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep

@Keep
data class TaskResultResponse(
    val state: String,
    val result: Map<String, Double>,
    val info: String?
)
