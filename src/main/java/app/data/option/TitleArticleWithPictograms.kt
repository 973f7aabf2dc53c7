/*
 * Links an article title and main image to its pictograms.
 */
package app.data.option

import app.data.meta.ImageSource

data class TitleArticleWithPictograms(val id: Int, val entityId: Int, val title: String, val mainImage: ImageSource, val pictograms: ArrayList<PictogramUI>)
