package rollout

import android.content.Context
import app.startup2.StartupInitializer
import kotlinx.coroutines.runBlocking

/**
 * The application's start-up work, run on the start-up executor once the dependencies exist:
 * [StartupInitializer] loads the remote config and starts the core components. [kind] is the
 * variant the application asks for.
 */
class StartupRunnable(private val context: Context, val kind: Int) : Runnable {
    override fun run() = runBlocking { StartupInitializer(context)() }
}
