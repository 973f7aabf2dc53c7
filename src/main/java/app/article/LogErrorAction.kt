/*
 * Waits for the first event-logger emission, then logs the throwable.
 */
package app.article

import android.util.Log
import kotlinx.coroutines.flow.first

suspend fun DetailState.LogErrorAction(t: Throwable, msg: String) {
    eventLogger.events
        .first()
    Log.e("DetailViewModel", msg, t)
}
