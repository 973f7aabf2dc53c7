/*
 * Holds three parameters that Gson reads from JSON, mapped from snake_case keys through
 * SerializedName; @Keep stops code shrinking from renaming the fields, which would break that
 * mapping.
 */
package com.sylerel.medical.app.ui.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MenuItemParams(
    @SerializedName("json_url")
    var jsonUrl: String,
    @SerializedName("repeat_count")
    var repeatCount: Int,
    @SerializedName("speed")
    var speed: Double
)
