package entrypoints

import app.navigation.NavigationManager

/**
 * Reaches the application's NavigationManager from code that runs before injection, such as
 * attachBaseContext.
 */
interface NavigationEntryPoint {
    fun navigationManager(): NavigationManager
}
