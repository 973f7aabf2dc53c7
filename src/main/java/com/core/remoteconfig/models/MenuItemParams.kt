/*
 * Gson fills these mutable fields by reflection from the JSON keys json_url, repeat_count and
 * speed.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class MenuItemParams(

    @JsonName("json_url")
    var jsonUrl: String,

    @JsonName("repeat_count")
    var repeatCount: Int,

    @JsonName("speed")
    var speed: Double

)
