package di

import app.prefs.AppPreferences

/**
 * Reaches the application's AppPreferences from code that runs before injection, such as
 * attachBaseContext.
 */
interface AppPreferencesEntryPoint {
    fun appPreferences(): AppPreferences
}
