package a0

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.doOnLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the MotionLayout is laid out, so its current state can start a transition. */
suspend fun MotionLayout.awaitReady() {
    if (isLaidOut && !isLayoutRequested) return
    suspendCancellableCoroutine { continuation -> doOnLayout { continuation.resume(Unit) } }
}
