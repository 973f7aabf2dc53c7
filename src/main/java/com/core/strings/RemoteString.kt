/*
 * A named string whose JSON values array Gson reads into a list of per-language LocalizeString
 * entries.
 */
package com.core.strings

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class RemoteString(

    @JsonName("name")
    var name: String,

    @JsonName("values")
    var localizeStrings: List<LocalizeString>

)
