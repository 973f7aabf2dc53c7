/*
 * Models the attributes payload of a content update as a sealed hierarchy, whose one shown
 * variant, Article, carries page text, categories and an embedding vector.
 */
package com.core.data.network.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
sealed class ContentAttributes {

    @Keep
    data class Article(

        @field:JsonField("url")
        val url: String,

        @field:JsonField("name")
        val name: String,

        @field:JsonField("content")
        val content: String,

        @field:JsonField("categories")
        val categories: List<String>,

        @field:JsonField("embeddings")
        val embeddings: Embeddings

    ) : ContentAttributes()
}
