package testing

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper, which background work posts back to, until [done] holds: at most 30 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}
