/*
 * Gson model mapping the "items" JSON key to per-item menu animation parameters.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MenuAnimationsParams(
        @SerializedName("items")
        val items: Map<String, MenuItemParams>? = mapOf()
)
