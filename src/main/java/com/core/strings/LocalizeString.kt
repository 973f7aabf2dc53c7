/*
 * One language and text pair, which Gson maps from the lang and value JSON keys.
 */
package com.core.strings

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class LocalizeString(

    @JsonName("lang")
    var lang: String,

    @JsonName("value")
    var value: String

)
