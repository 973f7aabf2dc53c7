/*
 * Suspends until the Deferred in the shared holder completes, then returns its value.
 */
package app.ads2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

class ConfigFetchTask(
    private val holder: Ref.ObjectRef<Any?>
) {
    suspend fun run(
    ): Any? {
        return (holder.element as Deferred<*>).await()
    }
}
