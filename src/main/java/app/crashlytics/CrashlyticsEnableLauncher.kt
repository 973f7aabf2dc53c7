package app.crashlytics

import app.flow2.SingleJobLauncher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first

class CrashlyticsEnableLauncher(
    private val crashlyticsService: SingleJobLauncher,
    private val ioDispatcher: CoroutineDispatcher,
    private val authManager: SingleJobLauncher,
) {
    /**
     * Suspends on launchOnce; the block waits for the first value of authManager.events before
     * turning collection on.
     */
    suspend fun enable(): Unit {
        crashlyticsService.launchOnce(ioDispatcher) {
            // Crash collection is only switched on once the first value has arrived.
            authManager.events.first()

            // The preference write and the flag update are Crashlytics' own work.
            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            firebaseCrashlytics.setCrashlyticsCollectionEnabled(true)
            firebaseCrashlytics
        }
    }

}
