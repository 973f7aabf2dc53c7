package com.sylerel.medical.app.data.models

/**
 * A category row: its id and its name, which also names its picture in the assets.
 */
data class CategoryInfo(
    val id: Int,
    val name: String
)
