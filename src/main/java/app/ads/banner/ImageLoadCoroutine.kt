package app.ads.banner

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import app.ui.findLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ImageLoadCoroutine(
                private val imageView: ImageView,
                private val owner: ImageAdBanner,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(coroutine: CoroutineScope) {
      val lifecycle = imageView.findLifecycleOwner().lifecycle
  val resumed = lifecycle.currentState == Lifecycle.State.RESUMED
      // Only react to the click while the hosting screen is resumed and the scope is still alive
      if (resumed && coroutine.isActive) {
        val banner = owner
        // The click is tracked before the ad click callback runs.
        banner.clickTracker.trackClick(banner.ad.id)
        banner.onAdClick.invoke(banner.ad)
      }
  }
}
