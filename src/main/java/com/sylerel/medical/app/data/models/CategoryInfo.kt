/*
 * Builds the asset URL of a category's WebP image from its name.
 */
package com.sylerel.medical.app.data.models

fun CategoryInfo.toAssetUrl(): String? {
    return "file:///android_asset/categories/" + name + ".webp"
}
