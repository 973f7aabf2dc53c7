/*
 * Bridges clicks on images in the loaded web page to the image viewer. The page calls onImageClick
 * with the tapped URL and a JSON array of image URLs. The array is decoded with Gson, the tapped
 * URL is added if it is missing, and an ImageClickEffect for ImageViewerScreen is emitted through
 * the view model's navigationManager.
 */
package com.quararo.detail.ui.base

import android.webkit.JavascriptInterface
import app.article.DetailViewModel
import app.navigation.ImageClickEffect
import app.screen2.ImageViewerParams
import app.screen2.ImageViewerScreen
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference

class DetailFragment {
    class WebAppInterface(viewModel: DetailViewModel) {
        /**
         * The view model is held weakly, so this bridge does not keep it alive.
         */
        private val viewModelRef = WeakReference(viewModel)
        @JavascriptInterface
        fun onImageClick(clickedUrl: String, validUrlsJson: String) {
            // Once the view model has been collected, the call does nothing.
            viewModelRef.get()?.let { detailVM ->
                val validUrls: List<String> = Gson().fromJson(
                    validUrlsJson,
                    object : TypeToken<List<String>>() {}.type,
                )
                val mutableUrls: MutableList<String> = validUrls.map { it }.toMutableList()
                // If the page gives ["a","b"] and "c" is clicked, the viewer gets ["a","b","c"]
                // with "c" selected; duplicates are not re-added.
                if (!mutableUrls.contains(clickedUrl)) {
                    mutableUrls.add(clickedUrl)
                }
                detailVM.navigationManager.emitEvent(
                    event = ImageClickEffect(
                        ImageViewerScreen(
                            ImageViewerParams(
                                imageUrls = mutableUrls,
                                selectedUrl = clickedUrl
                            )
                        ),
                        null
                    )
                )
            }
        }
        @JavascriptInterface
        fun trackImpression(articleId: String)  {

        }
    }
}
