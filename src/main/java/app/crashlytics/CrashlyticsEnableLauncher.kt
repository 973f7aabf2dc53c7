package app.crashlytics

import app.analytics.AnalyticsManager
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import n7.f_2
import w7.b_2

class CrashlyticsEnableLauncher(
    private val crashlyticsService: AnalyticsManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val authManager: AnalyticsManager,
) {
    /**
     * Suspends on launchOnce; the block waits for the first value of authManager.events before
     * turning collection on.
     */
    suspend fun enable(): Unit {
        crashlyticsService.launchOnce(ioDispatcher) {
            // Crash collection is only switched on once the first value has arrived.
            authManager.events.first()

            // A missing component throws here, so neither the preference nor the flags are
            // touched.
            var firebaseCrashlytics = f_2.c().b(b_2::class.java) ?: throw NullPointerException(
                "FirebaseCrashlytics component is not present.",
            )
            val dataCollectionArbiter = firebaseCrashlytics.a
            var firebaseApp = dataCollectionArbiter.b
            // The preference write and the flag updates happen under firebaseApp's monitor, so
            // concurrent callers cannot interleave them.
            synchronized(firebaseApp) {
                firebaseApp.f = true
                var editor = firebaseApp.a.edit()

                // apply() writes asynchronously, so the stored flag may lag the in-memory f.
                editor.putBoolean("firebase_crashlytics_collection_enabled", true)
                editor.apply()

                var lock = firebaseApp.c
                synchronized(lock) {
                    // e records whether d has been completed. It completes d at most once while
                    // a() holds, and swaps in a fresh, uncompleted source when a() stops holding.
                    if (firebaseApp.a()) {
                        if (!firebaseApp.e) {
                            firebaseApp.d.trySetResult(null)
                            firebaseApp.e = true
                        }
                    } else if (firebaseApp.e) {
                        firebaseApp.d = TaskCompletionSource()
                        firebaseApp.e = false
                    }
                }
            }
            firebaseCrashlytics
        }
    }

}
