package app.loading

import app.data.meta.EmptyImage
import app.data.meta.ImageSource
import app.data.pair.TitleArticle

/**
 * Gives the image of a home list's item to the list's preloader (kind 10 the categories, 11 the
 * recommendations): a recommended article's thumbnail; a category has no image.
 */
class LoadCallback(val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = imageOf(item)

    companion object {
        @JvmStatic
        fun imageOf(item: Any?): ImageSource = when (item) {
            is TitleArticle -> item.mainImage
            else -> EmptyImage
        }
    }
}
