package com.core.strings

import androidx.annotation.Keep
import serialization.JsonName

@Keep
data class LocalizeString(

    @JsonName("lang")
    var lang: String,

    @JsonName("value")
    var value: String

)
