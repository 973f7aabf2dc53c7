package com.core.remoteconfig.models

import androidx.annotation.Keep
import serialization.JsonName

@Keep
data class MenuItemParams(

    @JsonName("json_url")
    var jsonUrl: String,

    @JsonName("repeat_count")
    var repeatCount: Int,

    @JsonName("speed")
    var speed: Double

)
