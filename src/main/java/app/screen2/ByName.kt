/*
 * Selects the article by name for the detail screen.
 */
package app.screen2


data class ByName(val name: String) : ScreenParams()
