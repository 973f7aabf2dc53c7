/*
 * Model of one list title that works out its thumbnail preview URL once, at construction.
 */
package com.sylerel.medical.app.data.models

class Title(
    val id: Int,
    var name: String,
    var definition: String? = null,
    val isFavorite: Int,
    ext: String?,
    thumbnailId: Int?,
    val entityId: Int? = null
) {


    var previewUrl: String? = null
        private set

    init {
        // A preview is built only when there is an extension and a nonzero thumbnail id; otherwise
        // previewUrl stays null.
        if (ext != null && thumbnailId != null && thumbnailId != 0) {
            val base = if (StaticData.module_assets) {
                "file:///android_asset/m"
            } else {
                "https://images.example/buckets274"
            }
            previewUrl = base
            val url: StringBuilder = StringBuilder(base)
            url.append("/").append(StaticData.lang)
            url.append("/thumbnails/").append(thumbnailId)

            previewUrl = url.append(
                '_'
            ).append("small").append('.').append(ext).toString()
        }
    }
}
