package app.article

/**
 * Told how far the reader has scrolled through a NestedWebView's page, as a percentage of the
 * deepest point reached (0 to 100).
 */
fun interface ScrollProgressListener {
    fun onProgressChanged(progress: Int)
}
