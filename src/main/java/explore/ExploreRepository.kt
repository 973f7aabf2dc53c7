package explore

import app.prefs.AppPreferences
import remoteconfig.RemoteConfig

/**
 * The settings the rate prompt reads: the app's preferences (first start, rate answers) and the
 * remote config's rate-dialog intervals.
 */
class ExploreRepository(
    val appPreferences: AppPreferences,
    val remoteConfig: RemoteConfig,
)
