package app.memory

/**
 * How a list's images load: the drawable shown while loading (0 for none), the one shown when
 * loading fails (0 for none), the cross-fade time in milliseconds and whether the image is cut to
 * a circle.
 */
data class ImageRequestOptions(
    val placeholderResId: Int,
    val errorResId: Int,
    val crossFadeMillis: Int,
    val circleCrop: Boolean
)
