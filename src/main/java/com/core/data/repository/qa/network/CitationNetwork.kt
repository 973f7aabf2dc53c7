/*
 * Citation tying an article id to quoted source passages; kotlinx serialization ignores the
 * SerializedName keys.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@kotlinx.serialization.Serializable
data class CitationNetwork(
    @SerializedName("article_id")
    val articleId: Int,
    @SerializedName("source_text")
    val sourceText: List<String>
)
