package app.navigation

/**
 * A screen shown in a dialog. width and height are fractions of the window size; null keeps the
 * dialog's own size. A null theme keeps the dialog's default theme.
 */
interface DialogScreen : NavigationScreen {
    val width: Float?
        get() = null

    val height: Float?
        get() = null

    fun isFullScreen(): Boolean = false

    fun themeResId(): Int? = null
}
