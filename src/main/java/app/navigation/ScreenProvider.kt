package app.navigation

/**
 * One entry of the route table: gives the screen of the route, or null when the route has no
 * screen of its own.
 */
interface ScreenProvider {
    fun screen(): NavigationScreen?
}
