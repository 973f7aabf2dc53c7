package injection

import android.content.Context
import dagger.hilt.EntryPoints

/**
 * Looks up an entry point of the application component from any context of the application.
 */
object ComponentInjector {
    fun <T : Any> entryPoint(context: Context, entryPoint: Class<T>): T = EntryPoints.get(context.applicationContext, entryPoint)
}
