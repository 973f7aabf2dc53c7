package app.startup

import android.content.Context
import app.flow2.SingleJobLauncher
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Initializes the default Firebase app once, on the given dispatcher, and publishes it through
 * firebaseAppLauncher so that the Firebase launchers waiting on it can start.
 */
class InitCoroutine(
    private val firebaseAppLauncher: SingleJobLauncher,
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context,
) {

    suspend fun initialize(): Unit {
        firebaseAppLauncher.launchOnce(ioDispatcher) {
            FirebaseApp.initializeApp(context)
        }
    }

}
