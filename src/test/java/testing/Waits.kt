package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the main looper, which background work posts back to, until [done] holds: at most 30 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}

/** One frame of [activity]'s window as a device draws it, 16 ms on: running view animations (a sliding pane's) move on. */
fun frame(activity: Activity) {
    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    val root = activity.window.decorView
    root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
}
