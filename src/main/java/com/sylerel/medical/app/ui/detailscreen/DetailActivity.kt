/*
 * Detail screen built on BaseDetailActivity that loads its details in a coroutine and forwards
 * lifecycle events to the ad components. The shared AdsManager instance and the optional banner
 * helper are started, paused, resumed, stopped and destroyed alongside the activity. Ad events
 * arriving through onShowAds are handled off the main thread.
 */
package com.sylerel.medical.app.ui.detailscreen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import billing.BillingViewModel
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import detail.BaseDetailActivity
import detail.loadDetails
import detail.showAds
import common.LogTagFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import shared.AdsEvent

class DetailActivity : BaseDetailActivity() {
    /**
     * The tag carries this instance's hash code, so log lines from separate DetailActivity
     * instances can be told apart.
     */
    private val logTag = LogTagFormatter.formatLogTagWithInstanceHash(hashCode(), "DetailActivity ")

    private var adsBannerHelper: AdsBannerBaseHelper? = null

    /**
     * Initialised only in onCreate when StaticData.isLoaded is true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adsCloseView: ViewGroup

    private val viewModel: BillingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (StaticData.isLoaded) {
            adsCloseView = findViewById<ViewGroup>(R.id.adsCloseView).apply {
                visibility = View.GONE
            }
            // lifecycleScope cancels loadDetails if the activity is destroyed before it finishes.
            lifecycleScope.launch {
                loadDetails()
            }
        }
    }

    override fun onDestroy() {
        AppLogger.d { "$logTag.onDestroy" }
        super.onDestroy()
        AdsManager.getAdsManagerInstance().destroy(this)
        adsBannerHelper?.destroy(this)
        adsBannerHelper = null
    }

    /**
     * Ads are paused before super.onPause and resumed after super.onResume, so the two callbacks
     * mirror each other.
     */
    override fun onPause() {
        AppLogger.d { "$logTag.onPause" }
        adsBannerHelper?.pause(this)
        AdsManager.getAdsManagerInstance().pause(this)
        super.onPause()
    }

    override fun onResume() {
        AppLogger.d { "$logTag.onResume" }
        super.onResume()
        AdsManager.getAdsManagerInstance().resume(this)
        adsBannerHelper?.resume(this)
    }

    override fun onStart() {
        AppLogger.d { "$logTag.onStart" }
        super.onStart()
        adsBannerHelper?.start(this)
    }

    override fun onStop() {
        AppLogger.d { "$logTag.onStop" }
        super.onStop()
        adsBannerHelper?.stop(this)
    }

    override fun onShowAds(event: AdsEvent) {
        // Runs showAds on a background dispatcher while staying tied to lifecycleScope, so it is
        // cancelled along with the activity.
        lifecycleScope.launch(Dispatchers.Default) {
            showAds(event)
        }
    }

}
