/*
 * Gallery screen activity that passes each lifecycle callback on to the shared ads manager and the
 * optional banner helper. On create, it hands the intent extras to its view model and then
 * launches GalleryLifecycleAction. This setup runs only when StaticData.isLoaded is true. Requests
 * to show ads run as ShowAdsAction on the Default dispatcher in the activity's lifecycle scope.
 */
package com.sylerel.medical.app.ui.galleryscreen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import d0.GalleryExtrasViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n0.GalleryBaseActivity
import n0.GalleryExtrasViewModelFactory
import n0.GalleryLifecycleAction
import n0.GalleryViewModelFactory
import n0.ShowAdsAction
import billing.BillingViewModel
import logging.AppLogger
import shared.AdsEvent

internal class GalleryActivity : GalleryBaseActivity() {

    override fun onDestroy() {
        AppLogger.log(3)

        super.onDestroy()
        // Ads are torn down after super.onDestroy; when the banner helper is null, only the
        // manager is told.
        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)
    }

    override fun onPause() {
        AppLogger.log(3)

        // The banner and then the manager pause before super.onPause, which reverses the order
        // used in onResume.
        adsBannerHelper?.pause(this)
        AdsManager.adsManagerInstance.pause(this)
        super.onPause()
    }

    override fun onResume() {
        AppLogger.log(3)

        super.onResume()
        AdsManager.adsManagerInstance.resume(this)
        adsBannerHelper?.resume(this)
    }

    override fun onShowAds(event: AdsEvent) {
        // Using Default keeps the action off the main thread, and lifecycleScope cancels it when
        // the activity is destroyed.
        lifecycleScope.launch(context = Dispatchers.Default, block = ShowAdsAction(this, event, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (StaticData.isLoaded) {
            adsCloseView = findViewById<LinearLayout>(R.id.adsCloseView)
            adsCloseView.visibility = View.GONE

            // Without extras, the view model receives no data and no lifecycle action starts.
            intent.extras?.let { extras ->
                viewModel.onNewData(extras)

                lifecycleScope.launch(block = GalleryLifecycleAction(this, null))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        adsBannerHelper?.start(this)
    }

    override fun onStop() {
        super.onStop()

        adsBannerHelper?.stop(this)
    }

    /**
     * Both view models are created lazily with their factories on first access.
     */
    private val viewModel by viewModels<GalleryExtrasViewModel>(factoryProducer = GalleryExtrasViewModelFactory(this))
    private val billingViewModel by viewModels<BillingViewModel>(factoryProducer = GalleryViewModelFactory(this))
    lateinit var adsCloseView: LinearLayout
    var adsBannerHelper: AdsBannerBaseHelper? = null

    companion object {
        const val defaultValue = 0
    }

    /**
     * Includes hashCode so that logs from separate instances can be told apart.
     */
    private val logTag = "GalleryActivity ${hashCode()}"
}
