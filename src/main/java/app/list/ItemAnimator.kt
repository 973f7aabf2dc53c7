package app.list

import com.bumptech.glide.util.ViewPreloadSizeProvider

/**
 * Size of a list's images for preloading: taken from the row's image view once it is laid out
 * (Glide's ViewPreloadSizeProvider).
 */
typealias ItemAnimator = ViewPreloadSizeProvider<Any>
