/*
 * Plain category record holding a parent id, an order number and an image.
 */
package app.data.pair

import app.data.meta.ImageSource

data class Category(

    val id: Int,
    val parentId: Int,
    val name: String,
    val orderNum: Long,
    val imageSource: ImageSource
)
