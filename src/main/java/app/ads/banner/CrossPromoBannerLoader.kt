/*
 * Shows a looping Lottie animation from bannerUrl in the container, switching to the main thread
 * because render creates and attaches views. A web address or an '@raw/' resource name selects the
 * source. A Lottie load failure logs an event and hands over to nextCrossPromo, and a click logs
 * ClickBanner before calling clickBannerListener.
 */
package app.ads.banner

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.analytics.AnalyticsManager
import app.banner.BannerData
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Баннер с Lottie-анимацией по ссылке или из raw-ресурса
class CrossPromoBannerLoader constructor(
    private val parentFrameAds: ViewGroup,
    private val promoData: BannerData,
    private val analyticsManager: AnalyticsManager,
    private val nextCrossPromo: () -> Unit,
    private val clickBannerListener: (View) -> Unit,
): AdBanner {

    override suspend fun render() {
        withContext(Dispatchers.Main) {

            // Height is the container's current height, or 50dp in pixels when it has not been
            // measured yet, e.g. 100 px at density 2.0.
            val lottieView = LottieAnimationView(parentFrameAds.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (parentFrameAds.height == 0)
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50F, parentFrameAds.context.resources.displayMetrics
                        ).toInt()
                    else parentFrameAds.height
                )
            }

            // The same size is passed again, explicitly, to addView.
            parentFrameAds.addView(
                lottieView, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (parentFrameAds.height == 0)
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50F, parentFrameAds.context.resources.displayMetrics
                        ).toInt()
                    else parentFrameAds.height
                )
            )

            lottieView.setOnClickListener {
                analyticsManager.callEvent(AdEvent.ClickBanner(promoData))
                clickBannerListener.invoke(lottieView)
            }
            // Fired when Lottie cannot load or parse the animation.
            lottieView.setFailureListener {
                analyticsManager.callEvent(EventBannerLoadFailedAnimator(promoData))
                nextCrossPromo()
            }

            lottieView.addAnimatorListener(EmptyAnimatorListener())
            lottieView.repeatCount = LottieDrawable.INFINITE
            // Covers both http and https; any other prefix leaves the view blank.
            if (promoData.bannerUrl.startsWith("http")) {
                lottieView.setAnimationFromUrl(promoData.bannerUrl)
                lottieView.playAnimation()
            } else if (promoData.bannerUrl.startsWith("@raw/")) {
                // '@raw/promo' yields 'promo', looked up as a raw resource in the app package; an
                // exception here skips playback.
                runCatching {
                    lottieView.context.resources.getIdentifier(
                        promoData.bannerUrl.substringAfterLast("/"),
                        "raw", lottieView.context.packageName
                    )
                }.getOrNull()?.let {
                    lottieView.setAnimation(it)
                    lottieView.playAnimation()
                }
            }
        }
    }
}
