package analytics

import android.content.Context
import app.flow2.SingleJobLauncher
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first

/**
 * Waits for the Firebase app to be initialized, then publishes the FirebaseAnalytics instance
 * through analyticsLauncher.
 */
class FirebaseAnalyticsSetup(
    private val analyticsLauncher: SingleJobLauncher,
    private val ioDispatcher: CoroutineDispatcher,
    private val firebaseAppLauncher: SingleJobLauncher,
    private val context: Context,
) {

    suspend fun setup(): Unit {
        analyticsLauncher.launchOnce(ioDispatcher) {
            // Analytics is only created once the Firebase app has been initialized.
            firebaseAppLauncher.events.first()
            FirebaseAnalytics.getInstance(context)
        }
    }

}
