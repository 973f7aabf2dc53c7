/*
 * Describes the image viewer as a dialog screen with no fixed width or height. It passes the whole
 * ImageViewerParams to ImageViewerFragment under the key params.
 */
package app.screen2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.BundleBuilder
import imageviewer.ImageViewerFragment
import app.navigation.AnalyticsEvent
import app.navigation.DialogScreen
import app.navigation.NavigationScreen

data class ImageViewerScreen(val params: ImageViewerParams): NavigationScreen, DialogScreen {

    override val width: Float? get() = null
    override val height: Float? get() = null
    val addToBackStack: Boolean get() = true

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(
            screenName = "Image Viewer",
            eventName  = "view_item",
            params     = BundleBuilder(17).apply {
                put("image_viewer", "item_category")
                // The selected url serves as the analytics item id.
                put(params.selectedUrl, "item_id")
            }.bundle
        )

    override fun fragmentClass(): Class<out Fragment> = ImageViewerFragment::class.java

    override fun arguments(): Bundle = bundle

    /**
     * Built once when the screen is created, so every arguments() call returns this same Bundle
     * instance.
     */
    private val bundle: Bundle = BundleBuilder(17).apply {
        put(params, "params")
    }.bundle
}
