package app.prefs

/**
 * Settings read together from the preferences. A non-blank apiUrl ("api_url") replaces the
 * service URL the remote config gives.
 */
data class AppPrefsState(val apiUrl: String)
