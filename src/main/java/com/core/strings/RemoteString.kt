package com.core.strings

import androidx.annotation.Keep
import serialization.JsonName

@Keep
data class RemoteString(

    @JsonName("name")
    var name: String,

    @JsonName("values")
    var localizeStrings: List<LocalizeString>

)
