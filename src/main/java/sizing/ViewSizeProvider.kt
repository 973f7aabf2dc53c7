package sizing

import com.bumptech.glide.util.ViewPreloadSizeProvider

/**
 * The size of the images a list preloads: the size of the first row image view Glide loads into.
 */
class ViewSizeProvider : ViewPreloadSizeProvider<Any>()
