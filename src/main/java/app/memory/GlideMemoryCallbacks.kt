package app.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.util.MainThread
import com.bumptech.glide.c_2

/** A [android.content.ComponentCallbacks2] that will clear Glide's memory cache as memory limits are reached. */
class GlideMemoryCallbacks(val glide: c_2) : ComponentCallbacks2 {

  override fun onConfigurationChanged(newConfig: Configuration) = Unit

  /**
   * Runs only on the main thread; MainThread.check() comes before any cache is touched.
   */
  override fun onLowMemory() {
    MainThread.check()
    glide.b.e(0)
    glide.a.k()
    glide.d.a()
  }

  override fun onTrimMemory(level: Int) {
    // The trim level is passed to Glide unchanged.
    glide.c(level)
  }
}
