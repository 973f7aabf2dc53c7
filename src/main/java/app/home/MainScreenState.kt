/*
 * Holds the home screen's category and recommendation lists and its ads flag.
 */
package app.home

data class MainScreenState(
    val categories: List<*>,
    val isAdsDisabled: Boolean,
    val recommendations: List<*>,
)
