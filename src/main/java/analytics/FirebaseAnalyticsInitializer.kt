/*
 * Builds the AnalyticsManager at start-up. It first waits for the Firebase app launcher and then
 * for the FirebaseAnalytics launcher to publish. It then hands the finished manager to
 * analyticsLauncher on the IO dispatcher.
 */
package analytics

import app.analytics.AnalyticsManager
import app.article.db.DatabaseProvider
import app.flow2.SingleJobLauncher
import app.prefs.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/**
 * Start-up job of the analytics binding (DI id 15): once the Firebase app and the Firebase
 * Analytics instance are there, publishes the [AnalyticsManager] through [analyticsLauncher].
 */
class FirebaseAnalyticsInitializer(
    private val analyticsLauncher: SingleJobLauncher,
    private val ioDispatcher: CoroutineDispatcher,
    private val firebaseAppLauncher: SingleJobLauncher,
    private val firebaseAnalyticsLauncher: SingleJobLauncher,
    private val scope: CoroutineScope,
    appPreferences: AppPreferences,
    private val databaseProvider: DatabaseProvider,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        analyticsLauncher.launchOnce(ioDispatcher) {
            // Only the arrival of the first event matters and its value is dropped, so analytics
            // is never created before the Firebase app is ready.
            firebaseAppLauncher.events.first()
            // The cast throws if the analytics launcher's first event is not a FirebaseAnalytics
            // instance.
            AnalyticsManager(firebaseAnalyticsLauncher.events.first() as FirebaseAnalytics, scope, ioDispatcher, databaseProvider)
        }
    }
}
