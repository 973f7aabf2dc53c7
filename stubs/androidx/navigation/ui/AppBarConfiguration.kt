package androidx.navigation.ui

// Stand-in for androidx.navigation:navigation-ui, which Maven Central does not serve: the app bar
// configuration the older Q&A screen builds, and NavController.navigateUp with it.

import androidx.navigation.NavController

class AppBarConfiguration private constructor(
    val topLevelDestinations: Set<Int>,
    val fallbackOnNavigateUpListener: OnNavigateUpListener?
) {
    fun interface OnNavigateUpListener {
        fun onNavigateUp(): Boolean
    }

    class Builder(private val topLevelDestinationIds: Set<Int>) {
        private var fallback: OnNavigateUpListener? = null

        /** No drawer or pane to open here; the layout is kept by the real class only. */
        fun setOpenableLayout(openableLayout: Any?): Builder = this

        fun setFallbackOnNavigateUpListener(listener: OnNavigateUpListener?): Builder = apply { fallback = listener }

        fun build() = AppBarConfiguration(topLevelDestinationIds, fallback)
    }
}

/** Up from a top-level destination goes to the fallback; elsewhere the controller navigates up. */
fun NavController.navigateUp(configuration: AppBarConfiguration): Boolean {
    val current = currentDestination
    if (current != null && current.id in configuration.topLevelDestinations) {
        return configuration.fallbackOnNavigateUpListener?.onNavigateUp() ?: false
    }
    return navigateUp() || configuration.fallbackOnNavigateUpListener?.onNavigateUp() ?: false
}
