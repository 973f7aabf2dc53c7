/*
 * Puts one banner into the given container in one of two ways, chosen by which public constructor
 * built it. With no remote config, render adds a 50dp ImageView and loads bannerUrl through Glide,
 * and a failed load hands over to nextCrossPromo. With remote config, it inflates the cross-promo
 * layout, colours it from the config and reports the show on a background coroutine. Both paths
 * log clicks before forwarding them to clickBannerListener.
 */
package app.ads.banner

import android.content.ContentResolver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.analytics.AnalyticsManager
import app.banner.BannerData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import extensions.viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfig

// Баннер: картинка по ссылке или из ресурса, либо блок кросс-промо по настройкам
class BannerAdRenderer private constructor(
    val adsContainer: ViewGroup,
    val promoData: BannerData,
    val analyticsManager: AnalyticsManager,
    private val nextCrossPromo: (() -> Unit)?,
    private val remoteConfig: RemoteConfig?,
    private val clickBannerListener: (View) -> Unit,
    private val bayPremium: ((View) -> Unit)?,
) : AdBanner {
    /**
     * Image variant: remoteConfig stays null, so render takes the Glide branch, and nextCrossPromo
     * runs when Glide fails to load the banner.
     */
    constructor(
        parentFrameAds: ViewGroup,
        promoData: BannerData,
        analyticsManager: AnalyticsManager,
        nextCrossPromo: () -> Unit,
        clickBannerListener: (View) -> Unit
    ) : this(
        adsContainer = parentFrameAds,
        promoData = promoData,
        analyticsManager = analyticsManager,
        nextCrossPromo = nextCrossPromo,
        remoteConfig = null,
        clickBannerListener = clickBannerListener,
        bayPremium = null
    )

    /**
     * Layout variant: a non-null remoteConfig sends render to the cross-promo layout branch, and
     * nextCrossPromo is null, so no fallback runs.
     */
    constructor(
        adsContainer: ViewGroup,
        promoData: BannerData,
        analyticsManager: AnalyticsManager,
        remoteConfig: RemoteConfig,
        clickBannerListener: (View) -> Unit,
        bayPremium: (View) -> Unit
    ) : this(
        adsContainer = adsContainer,
        promoData = promoData,
        analyticsManager = analyticsManager,
        nextCrossPromo = null,
        remoteConfig = remoteConfig,
        clickBannerListener = clickBannerListener,
        bayPremium = bayPremium
    )
    /**
     * Shared click handler that logs ClickBanner first, then passes the clicked view on.
     */
    private val bannerViewListener = View.OnClickListener {
        analyticsManager.callEvent(AdEvent.ClickBanner(promoData))
        clickBannerListener.invoke(it)
    }

    /**
     * Glide callbacks for both image loads; each returns false, so Glide carries on with its
     * normal handling on the target.
     */
    private val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // A failed load asks the caller to move to the next cross-promo.
            nextCrossPromo?.invoke()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The show event is logged only once an image has actually loaded, not when the view
            // is added.
            analyticsManager.callEvent(AdEvent.ShowBanner(promoData))
            return false
        }
    }

    override suspend fun render() {
        if (remoteConfig == null) {
            val imageView = ImageView(adsContainer.context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Height is 50dp converted to pixels for the screen, e.g. 50 × density 2.0 = 100 px.
            adsContainer.addView(
                imageView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50F,
                        adsContainer.context.resources.displayMetrics
                    ).toInt()
                )
            )

            imageView.setOnClickListener(bannerViewListener)

            when {
                // Also matches https addresses; a bannerUrl with neither prefix leaves the
                // ImageView empty.
                promoData.bannerUrl.startsWith("http") -> {
                    Glide.with(adsContainer)
                        .load(promoData.bannerUrl)
                        .listener(requestListener)
                        .override(adsContainer.width, adsContainer.height)
                        .fitCenter()
                        .into(imageView)
                }

                promoData.bannerUrl.startsWith("@drawable/") -> {
                    runCatching {
                        val resource = imageView.context.resources
                        val drawableResId = resource.getIdentifier(
                            promoData.bannerUrl.substringAfterLast("/"),
                            "drawable", imageView.context.packageName
                        )
                        val packageName = resource.getResourcePackageName(drawableResId)
                        val type = resource.getResourceTypeName(drawableResId)
                        val name = resource.getResourceEntryName(drawableResId)
                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$type/$name")
                    }.getOrNull()?.let { uri ->
                        Glide.with(adsContainer)
                            .load(uri.toString())
                            .override(adsContainer.width, adsContainer.height)
                            .fitCenter()
                            .listener(requestListener)
                            .into(imageView)
                    }
                }
            }
        } else {
            // Inflated with attachToRoot false so that addView below supplies the layout params.
            val that = LayoutInflater.from(adsContainer.context)
                .inflate(R.layout.cross_promo, adsContainer, false)
            that.setBackgroundColor(remoteConfig.crossPromoSettings.backgroundColor)
            val definition = that.findViewById<TextView>(R.id.txtDefinition)
            definition.text = Html.fromHtml(promoData.definition)
            definition.setTextColor(remoteConfig.crossPromoSettings.textColor)

            // Close button logs CloseBanner, then calls bayPremium.
            that.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                analyticsManager.callEvent(AdEvent.CloseBanner(promoData))
                bayPremium?.invoke(it)
            }

            // Clicks are taken on the whole container, not only on the inflated layout.
            adsContainer.setOnClickListener(bannerViewListener)

            // Uses the container's height, or 50dp when it has not been laid out and reports 0.
            adsContainer.addView(
                that,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (adsContainer.height == 0)
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50F,
                            adsContainer.context.resources.displayMetrics
                        ).toInt() else
                        adsContainer.height
                )
            )

            // Отменяем прежнюю работу области и запускаем новую в отдельном Job
            adsContainer.viewScope.coroutineContext[Job]?.cancel()
            // The fresh Job() replaces the cancelled one as parent, so the new coroutine is not
            // cancelled at once; Dispatchers.Default keeps the analytics call off the main thread.
            val context = adsContainer.viewScope.coroutineContext + Job() + Dispatchers.Default
            adsContainer.viewScope.launch(context) {
                analyticsManager.callEvent(AdEvent.ShowBanner(promoData))
            }
        }
    }
}
