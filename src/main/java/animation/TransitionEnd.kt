/*
 * Turns a MotionLayout transition into a suspending call. If it is not already at its target, a
 * listener resumes the caller on completion and removes itself. Cancelling the caller also removes
 * the listener.
 */
package animation

import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the transition just started on [motionLayout] completes; returns at once when
 * the layout already stands at the transition's target.
 */
suspend fun awaitTransitionEnd(motionLayout: MotionLayout) {
    // For example, progress 1.0 with target 1.0 means the transition has ended, so no listener is
    // added.
    if (motionLayout.progress == motionLayout.targetPosition) return
    suspendCancellableCoroutine { continuation ->
        val listener = object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = Unit

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

            override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
                // Removing the listener first keeps a later transition from resuming this
                // continuation a second time.
                motionLayout.removeTransitionListener(this)
                if (continuation.isActive) continuation.resume(Unit)
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
        }
        motionLayout.addTransitionListener(listener)
        // Without this, a cancelled wait would leave the listener registered on the layout.
        continuation.invokeOnCancellation { motionLayout.removeTransitionListener(listener) }
    }
}
