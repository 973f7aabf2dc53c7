package settings.screens

import app.navigation.NavigationScreen
import app.navigation.ScreenProvider

/**
 * Route-table entry "settings": gives the settings tab.
 */
class SettingsModule : ScreenProvider {
    override fun screen(): NavigationScreen = SettingsScreen
}
