package app.motion

import androidx.constraintlayout.motion.widget.MotionLayout
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the MotionLayout is at rest: returns at once when no transition is running,
 * else when the running one completes, so a new transition can start from currentState.
 * MotionLayout reports a completion only to a listener that saw the position move, so each
 * layout keeps one listener from the first call on (made at rest), and it resumes the waits.
 */
suspend fun MotionLayout.awaitTransition() {
    val waiter = waiters.getOrPut(this) { TransitionWaiter().also { addTransitionListener(it) } }
    if (progress == 0f || progress == 1f) return
    suspendCancellableCoroutine { continuation ->
        waiter.waits += continuation
        continuation.invokeOnCancellation { waiter.waits -= continuation }
    }
}

private val waiters = WeakHashMap<MotionLayout, TransitionWaiter>()

private class TransitionWaiter : MotionLayout.TransitionListener {
    val waits = mutableListOf<CancellableContinuation<Unit>>()

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = Unit

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        val ended = waits.toList()
        waits.clear()
        ended.forEach { if (it.isActive) it.resume(Unit) }
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
}
