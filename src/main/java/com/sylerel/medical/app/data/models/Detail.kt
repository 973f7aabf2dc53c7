/*
 * Loads one article in the constructor, on the calling thread. The first query fills name,
 * content, url and favorite from the detail row. The second sets imagesCount to the number of
 * image rows for the same id.
 */
package com.sylerel.medical.app.data.models

import android.content.Context
import android.net.Uri
import android.os.Bundle
import base.BaseMainActivity

/** An article as the older detail screen shows it, read through the content provider (detail/<item_id>). */
class Detail(context: Context, bundle: Bundle) {
    /**
     * getInt gives 0 when the bundle has no item_id.
     */
    val id: Int = bundle.getInt("item_id")
    var name: String = ""
    var content: String = ""
    var url: String = ""
    var isFavorite = false
    var imagesCount = 0

    init {
        val resolver = context.contentResolver
        // A null cursor or an empty result leaves every field at its default.
        resolver.query(Uri.parse("content://${BaseMainActivity.AUTHORITY}/detail/$id"), null, null, null, null)?.use {
            if (it.moveToFirst()) {
                name = it.getString(1)
                content = it.getString(2)
                // A null url becomes "".
                url = it.getString(3) ?: ""
                isFavorite = it.getInt(4) > 0
            }
        }
        resolver.query(Uri.parse("content://${BaseMainActivity.AUTHORITY}/list_images4item/$id"), null, null, null, null)?.use {
            imagesCount = it.count
        }
    }
}
