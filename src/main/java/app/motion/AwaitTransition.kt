package app.motion

import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the MotionLayout is at rest: returns at once when no transition is running,
 * else when the running one completes, so a new transition can start from currentState.
 */
suspend fun MotionLayout.awaitTransition() {
    if (progress == 0f || progress == 1f) return
    suspendCancellableCoroutine { continuation ->
        val listener = object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = Unit

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                removeTransitionListener(this)
                if (continuation.isActive) continuation.resume(Unit)
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
        }
        addTransitionListener(listener)
        continuation.invokeOnCancellation { removeTransitionListener(listener) }
    }
}
