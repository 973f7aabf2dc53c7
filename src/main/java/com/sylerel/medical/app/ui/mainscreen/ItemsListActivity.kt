/*
 * Sets up the main list screen: once StaticData reports loaded, it observes billing state, hides
 * the ad close container, may start an install referrer connection, and launches
 * LoadReferrerCoroutine. The referrer step first checks the client's connection state. It then
 * looks up the Play Store referrer service, checks the Play Store version and binds to it,
 * reporting each failure to the InstallReferrerCallback with a numeric code. Lifecycle overrides
 * forward start, stop, pause, resume and destroy to AdsManager and an optional banner helper.
 * onShowAds runs ShowAdsCoroutine off the main thread unless ads are disabled in preferences.
 */
package com.sylerel.medical.app.ui.mainscreen

import a.b
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseMainActivity
import base.LiveDataObserverWrapper
import base.LoadReferrerCoroutine
import base.PermissionResultCallback
import base.ShowAdsCoroutine
import billing.BillingViewModel
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import common.LogTagFormatter
import events.ShowAdsEvent
import handlers.BillingEventCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.InstallReferrerCallback
import logging.AppLogger
import S0.C_2
import w.a_2

class ItemsListActivity : BaseMainActivity() {
    private val tag = LogTagFormatter.format(hashCode(), "ItemsListActivity ")
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires; results go to PermissionResultCallback.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(this, 1)
    )

    private var bannerHelper: AdsBannerBaseHelper? = null
    private lateinit var adsCloseView: ViewGroup
    /**
     * Assigned only when onCreate finds the install referrer is needed; reading it on any other
     * path throws UninitializedPropertyAccessException.
     */
    private lateinit var installReferrerClient: C_2

    override fun onCreate(savedInstanceState: Bundle?) {

        AppLogger.isLoggable(3)
        super.onCreate(savedInstanceState)

        // When static data is not loaded, onCreate does nothing beyond the base class setup, so no
        // billing observer, referrer connection or referrer coroutine is started.
        if (StaticData.isLoaded) {
            val vm = ViewModelProvider(this)[BillingViewModel::class.java]
            // Because observe is tied to this activity, billing events arrive only while its
            // lifecycle is at least started.
            vm.billingState.observe(this, LiveDataObserverWrapper(BillingEventCallback(this, 2)))
            adsCloseView = findViewById(R.id.adsCloseContainer)
            adsCloseView.isGone = true
            if (StaticData.isInstallReferrerNeeded()) {
                AppLogger.isLoggable(3)
                // Connects to the Play Store install referrer service
                val client = C_2(this)
                installReferrerClient = client
                val listener = InstallReferrerCallback(this, 14)
                val state = client.a_3
                // State 2 with both c and d set counts as already connected and reports code 0 at
                // once; per the log texts below, state 1 is a connection in progress and state 3 a
                // closed client, and both report code 3.
                if (state == 2 && client.c != null && client.d != null) {
                    Log.isLoggable("InstallReferrerClient", 2)
                    listener.i(0)
                } else if (state == 1) {
                    b.f("Client is already in the process of connecting to the service.")
                    listener.i(3)
                } else if (state == 3) {
                    b.f("Client was already closed and can't be reused. Please create another instance.")
                    listener.i(3)
                } else {
                    Log.isLoggable("InstallReferrerClient", 2)
                    // Any other state tries a fresh bind, and the explicit component limits
                    // resolution to the Play Store's referrer service.
                    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                    intent.component = ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                    val context = client.b_2 as Context
                    // Only the first resolved service is checked; a null or empty result leaves
                    // serviceInfo null and ends in code 2.
                    val services: List<ResolveInfo>? = context.packageManager.queryIntentServices(intent, 0)
                    val serviceInfo: ServiceInfo? =
                        if (services != null && services.isNotEmpty()) services[0].serviceInfo else null
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        var compatible = false
                        if ("com.android.vending" == packageName && name != null) {
                            val packageManager = context.packageManager
                            // The Play Store must be installed and report versionCode 80837300 or
                            // higher; a NameNotFoundException counts as incompatible.
                            compatible = try {
                                packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300
                            } catch (e: PackageManager.NameNotFoundException) {
                                false
                            }
                        }
                        // On failure, the state is reset to 0 and the listener gets code 1 for a
                        // blocked bind, 2 for a missing or old Play Store, or 4 for no permission;
                        // a successful bind reports nothing here.
                        if (compatible) {
                            val bindIntent = Intent(intent)
                            val connection = a_2(client, listener)
                            // The connection is stored on the client before binding is attempted.
                            client.d = connection
                            // Flag 1 is Context.BIND_AUTO_CREATE; bound stays null when a
                            // SecurityException was caught, so neither branch below runs and the
                            // listener is not told twice.
                            val bound: Boolean? = try {
                                context.bindService(bindIntent, connection, 1)
                            } catch (e: SecurityException) {
                                b.f("No permission to connect to service.")
                                client.a_3 = 0
                                listener.i(4)
                                null
                            }
                            if (bound == true) {
                                Log.isLoggable("InstallReferrerClient", 2)
                            } else if (bound == false) {
                                b.f("Connection to service is blocked.")
                                client.a_3 = 0
                                listener.i(1)
                            }
                        } else {
                            b.f("Play Store missing or incompatible. Version 8.3.73 or later required.")
                            client.a_3 = 0
                            listener.i(2)
                        }
                    } else {
                        client.a_3 = 0
                        Log.isLoggable("InstallReferrerClient", 2)
                        listener.i(2)
                    }
                }
            }
            // Runs whenever static data is loaded, whether or not the referrer connection was
            // started, and is cancelled along with the activity's lifecycle scope.
            lifecycleScope.launch {
                LoadReferrerCoroutine(this@ItemsListActivity).run()
            }
        }


    }

    override fun onDestroy() {
        AppLogger.isLoggable(3)
        super.onDestroy()
        // Ad resources are released after the base class teardown; the safe call on bannerHelper
        // skips the banner when none exists.
        AdsManager.getAdsManagerInstance().destroy(this)
        bannerHelper?.destroy(this)
    }

    override fun onPause() {
        AppLogger.isLoggable(3)
        // Ads are paused before super.onPause and resumed after super.onResume, so ad work
        // brackets the base class calls symmetrically.
        bannerHelper?.pause(this)
        AdsManager.getAdsManagerInstance().pause(this)
        super.onPause()
    }

    override fun onPostResume() {
        AppLogger.isLoggable(3)
        super.onPostResume()
    }

    override fun onResume() {
        AppLogger.isLoggable(3)
        super.onResume()
        AdsManager.getAdsManagerInstance().resume(this)
        bannerHelper?.resume(this)
    }

    override fun onShowAds(showAds: ShowAdsEvent) {
        if (AppLogger.isLoggable(3)) showAds.javaClass
        // Returning early when ads are disabled in preferences means no ad work is scheduled at
        // all.
        if (PreferencesHelper.isAdsDisabled(this)) return
        // Dispatchers.Default keeps ShowAdsCoroutine off the main thread, and lifecycleScope
        // cancels it when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) { ShowAdsCoroutine(this@ItemsListActivity).run() }

    }

    override fun onStart() {
        AppLogger.isLoggable(3)
        super.onStart()
        // The banner starts after super.onStart and stops before super.onStop, matching the pause
        // and resume ordering.
        bannerHelper?.start(this)
    }

    override fun onStop() {
        AppLogger.isLoggable(3)
        bannerHelper?.stop(this)
        super.onStop()
    }
}
