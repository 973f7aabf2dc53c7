package app.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.util.MainThread
import com.bumptech.glide.Glide

/** A [android.content.ComponentCallbacks2] that will clear Glide's memory cache as memory limits are reached. */
class GlideMemoryCallbacks(val glide: Glide) : ComponentCallbacks2 {

  override fun onConfigurationChanged(newConfig: Configuration) = Unit

  /**
   * Runs only on the main thread; MainThread.check() comes before any cache is touched.
   */
  override fun onLowMemory() {
    MainThread.check()
    glide.clearMemory()
  }

  override fun onTrimMemory(level: Int) {
    // The trim level is passed to Glide unchanged.
    glide.trimMemory(level)
  }
}
