/*
 * Runs one of many unrelated actions chosen by kind, each casting target to the one type that
 * action expects. Because kind is fixed at construction, a wrongly typed target fails with a
 * ClassCastException only when run. Most branches forward to a single method of the target. The
 * longer ones settle a side sheet, start a pending load once, recreate an activity with an
 * older-platform relaunch path, or rescale an ad reload value. Any unmatched kind, including
 * values above 28, goes to the else branch.
 */
package app.tasks

import app.base.Disposable
import app.coroutines.CoroutineBuilders
import app.handler.HandlerTask
import app.io.StreamUtils
import app.loading.LoadAction
import app.loading.PendingLoad
import app.resource.ResourceCleaner
import app.ui.DropdownMenuHelper
import app.ui.SearchField

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.V_2
import androidx.fragment.app.g0_2
import androidx.fragment.app.o_2
import androidx.fragment.app.p_2
import androidx.fragment.app.s0_2

import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.k
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appodeal.ads.K_2
import com.appodeal.ads.T1_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.m2_2
import com.appodeal.ads.modules.common.internal.LogConstants
import com.appodeal.ads.q0_2
import com.appodeal.ads.r_2
import com.appodeal.ads.utils.Log
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout

import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val item = target as TimedItem
                // Clears posted first, so the item can be posted again while settling continues.
                item.posted = false
                val behavior = item.behavior as SideSheetBehavior<*>
                val holder = behavior.i
                // Keeps settling while the holder reports more motion; otherwise, only a
                // behavior.h of 2 passes targetState to behavior.x.
                if (holder != null && holder.continueSettling()) {
                    item.settleToState(item.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(item.targetState)
                }
            }
            1 -> (target as SearchField).setIconVisible(true)
            2 -> {
                val helper = target as DropdownMenuHelper
                // Reads the popup state once, so the end icon and the stored popupShowing always
                // agree.
                val showing = helper.autoCompleteView.isPopupShowing
                helper.updateEndIcon(showing)
                helper.popupShowing = showing
            }
            3 -> (target as TextInputLayout).d.requestLayout()
            4 -> {
                val load = target as PendingLoad
                val hasItem = load.pendingCount > 0
                // compareAndSet runs before the pending check, so started becomes true on the
                // first run whatever the count. A launch happens only on that run, and only if
                // pendingCount was above 0.
                if (load.started.compareAndSet(false, true) && hasItem) {
                    CoroutineBuilders.launch(load.owner.scope(), load.dispatcher, null, LoadAction(load, null), 2)
                }
            }
            5 -> StreamUtils.consume(target as ByteArrayInputStream)
            6 -> (target as Disposable).dispose()
            7 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val mainHandler = androidx.core.app.d_2.g
                    val relaunchMethod = androidx.core.app.d_2.f
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28, recreate is called directly; older versions try a relaunch
                    // through d_2 members and fall back to recreate.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Relaunch through reflection where the needed hidden members were found
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null)
                            && (androidx.core.app.d_2.e != null || androidx.core.app.d_2.d != null)
                        ) {
                            // Reached when d_2.e or d_2.d exists and either the version is not 26
                            // or 27 or relaunchMethod is present. A null token or thread, or any
                            // throwable, falls through to the plain recreate below.
                            try {
                                val token = androidx.core.app.d_2.c.get(activity)
                                if (token != null) {
                                    val activityThread = androidx.core.app.d_2.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = androidx.core.app.c_2(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        // Posts a task with the callbacks and token before
                                        // relaunching, and the finally block posts another with
                                        // the application and callbacks even if the relaunch
                                        // throws.
                                        mainHandler.post(HandlerTask(14, callbacks, token))
                                        val isOreo = sdkInt == 26 || sdkInt == 27
                                        try {
                                            if (isOreo) {
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            mainHandler.post(HandlerTask(15, application, callbacks))
                                        }
                                        // Returning skips the fallback recreate once the
                                        // reflective path has run.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            8 -> {
                // The lambda is read from the reference when run, and a null one makes this a
                // no-op.
                val ref = target as Ref.ObjectRef<*>
                @Suppress("UNCHECKED_CAST")
                (ref.element as (() -> Any?)?)?.invoke()
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                s0_2.b(target as ArrayList<View>, 4)
            }
            10 -> {
                val operation = target as o_2
                g0_2.K(2)
                operation.c.forEach { (it as p_2).a.c(operation) }
            }
            11 -> {
                // An empty n does nothing; otherwise the value built by V_2.h is thrown out of
                // run.
                val iterator = (target as g0_2).n.iterator()
                if (iterator.hasNext()) {
                    throw V_2.h(iterator)
                }
            }
            12 -> ResourceCleaner.release(target as ResourceCleaner)
            13 -> ApsInterstitialActivity.b(target as ApsInterstitialActivity)
            14 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            15 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            16 -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
            17 -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2)
            18 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            19 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            20 -> k.b(target as k)
            21 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            22 -> MaxNativeAdView.c(target as MaxNativeAdView)
            23 -> MaxAdPlacer.c(target as MaxAdPlacer)
            24 -> {
                val reloader = target as r_2
                try {
                    val handler = q0_2.a
                    // Renames the running thread and leaves the new name in place after run
                    // returns.
                    Thread.currentThread().name = "ApdReloadAdAfterFailed"
                    val adUnit = reloader.a().t()
                    if (adUnit == null || adUnit.e()) {
                        reloader.a().q(com.appodeal.ads.context.g_2.b.a.applicationContext)
                    }
                    val controller = reloader.a()
                    // y is scaled by w when u() is positive, otherwise by x, then truncated and
                    // capped at 100000. For example, 2000 with w of 2 becomes 4000, and 60000 with
                    // w of 2 caps at 100000.
                    if (controller.u() > 0.0) {
                        controller.y = (controller.y * controller.w).toInt()
                    } else {
                        controller.y = (controller.y * controller.x).toInt()
                    }
                    if (controller.y >= 100000) {
                        controller.y = 100000
                    }
                } catch (e: Exception) {
                    Log.log(e)
                }
            }
            25 -> {
                val nativeAd = target as K_2
                val handler = q0_2.a
                Thread.currentThread().name = "ApdNotifyNativeAdLoaded"
                Log.log("Native", LogConstants.EVENT_NOTIFY_LOADED, Log.LogLevel.verbose)
                val callbacks = nativeAd.e
                // With no callbacks set, only the log line is written.
                if (callbacks != null) {
                    callbacks.onNativeLoaded()
                }
            }
            26 -> {
                val activity = target as VideoPlayerActivity
                val state = VideoPlayerActivity.d
                // The keep-screen-on flag is cleared before the activity finishes.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.finish()
            }
            27 -> (target as com.appodeal.ads.adapters.iab.utils.b_2).b()
            28 -> {
                val renderer = target as T1_2
                val handler = q0_2.a
                Thread.currentThread().name = "ApdViewRendererDestroy"
                renderer.g = WeakReference(null)
                renderer.p.clear()
            }
            else -> {
                // Any kind not listed above lands here, so target must be an m2_2.
                val adObject = target as m2_2
                val handler = q0_2.a
                Thread.currentThread().name = "ApdAdObjectDestroy"
                adObject.i()
            }
        }
    }
}
