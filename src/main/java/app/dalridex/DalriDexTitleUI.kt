/*
 * Immutable holder of a record's id, description, image and creation text.
 */
package app.dalridex

import app.data.meta.ImageSource

data class DalriDexTitleUI(
    val id: Long,
    val description: String,
    val imageSource: ImageSource,
    val createdAt: String
)
