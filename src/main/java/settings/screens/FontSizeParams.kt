package settings.screens

/**
 * Arguments of the font-size dialog: the size shown first and the bounds of the slider. The
 * dialog moves current as the slider moves.
 */
data class FontSizeParams(
    var current: Int,
    val min: Int,
    val max: Int,
)
