/*
 * Selects the article by its inner url for the detail screen.
 */
package app.screen2


data class ByInnerUrl(val articleInnerUrl: String) : ScreenParams()
