package app.article

import kotlinx.coroutines.flow.first

suspend fun DetailState.LogErrorAction(t: Throwable, msg: String) {
    // This suspends until eventLogger emits once. An empty flow makes first() throw instead of
    // logging.
    eventLogger.events
        .first()
        .logError(msg, t)
}
