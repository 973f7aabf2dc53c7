/*
 * Pairs a titled, dated image entry with its mutable pictogram list.
 */
package app.data.option

import app.data.meta.ImageSource

data class DalriDexTitleUIWithPictograms(val id: Long, val description: String, val imageSource: ImageSource, val createdAt: String, val pictograms: ArrayList<PictogramUI>)
