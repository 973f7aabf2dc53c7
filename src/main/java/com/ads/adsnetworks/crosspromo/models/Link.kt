/*
 * Gson-mapped cross-promo link record whose JSON keys match its property names, with every field
 * mutable and defaulted.
 */
package com.ads.adsnetworks.crosspromo.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import enums.Priority

/**
 * Defaults on all parameters also give Kotlin a no-argument constructor.
 */
@Keep
data class Link(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("applicationId")
    var applicationId: String = "",

    @SerializedName("definition")
    var definition: String = "",

    @SerializedName("url")
    var url: String = "",

    @SerializedName("language")
    var language: String = "en",

    @SerializedName("priority")
    var priority: Priority = Priority.LOW
)
