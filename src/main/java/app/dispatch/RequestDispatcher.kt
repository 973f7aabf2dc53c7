package app.dispatch

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The pause gate of the banner: pausedFlag is raised while the activity is paused; a banner job
 * waiting for the resume parks its continuation in pending, which the resume handler resumes.
 */
class RequestDispatcher(val dispatcher: CoroutineDispatcher) {
    val pausedFlag = AtomicBoolean(false)
    val pending = AtomicReference<Continuation<Unit>?>(null)
}
