/*
 * Runs one of several deferred actions from a single Runnable, where the integer kind picks the
 * branch in run and that branch casts target and argument to the types it needs. A caller builds
 * the object, or uses a secondary constructor that fixes kind at 1, 9 or 26, then posts or runs it
 * on whatever thread it chooses. Each branch either forwards to a helper or runs a short inline
 * sequence. A kind that does not match the runtime types of target and argument fails only when
 * run executes, with a ClassCastException. Any kind not listed falls through to the else branch.
 */
package app.installation

import app.coroutines.CoroutineContinuation
import app.crash.EventDetails
import app.delivery.SendPriority
import app.dispatch.DefaultDispatcher
import app.events.EventBatch
import app.model.CollectionUtils
import app.reporting.ReportSender
import app.settings.SettingsProvider
import app.transport.DeliveryRuntime
import app.transport.DeliveryTarget
import app.util.AppUtils
import app.views.ViewTagHelper
import android.animation.Animator
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.o_2
import androidx.fragment.app.p_2
import androidx.fragment.app.z0_2
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.C2_2
import com.appodeal.ads.R2_2
import com.appodeal.ads.T1_2
import com.appodeal.ads.T_2
import com.appodeal.ads.TestActivity
import com.appodeal.ads.Y0_2
import com.appodeal.ads.a2_2
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.bidonmediation.rewarded.`AdmobRewardedImpl$load$requestListener$1`
import com.appodeal.ads.m2_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.q0_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.store.core.api.Store
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.model.PrivacySheetParams
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import org.json.JSONObject

/**
 * Runs one of several deferred actions; [kind] selects the action,
 * [target] and [argument] are its two inputs.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Fixes kind 1, the branch that records the throwable as a non-fatal event through the
     * filter's controller.
     */
    constructor(target: EmptyFilter?, argument: Throwable?) : this(1, target, argument)
    /**
     * Fixes kind 9; fragmentImpl is not stored, so only the view and the rect reach run.
     */
    constructor(fragmentImpl: z0_2?, target: View?, argument: Rect?) : this(9, target, argument)
    /**
     * Fixes kind 26; adObject is not stored, so run sees only the task and the loading error.
     */
    constructor(target: T_2?, adObject: C2_2?, argument: LoadingError?) : this(26, target, argument)

    override fun run() {
        when (kind) {
            0 -> (target as EmptyFilter).start(argument as SettingsProvider?)

            // Kind 1 writes nothing at all while the crash handler's handlingCrash flag is set;
            // when there is no crash handler, the write goes ahead.
            1 -> {
                val filter = target as EmptyFilter
                val error = argument as Throwable?
                val emptyMetadata = Collections.EMPTY_MAP
                val controller = filter.controller
                val currentThread_ = Thread.currentThread()
                val time_ = System.currentTimeMillis()
                val editor_ = controller.crashHandler
                if (editor_ == null || !editor_.handlingCrash.get()) {
                    // Event timestamps are whole seconds, so 12345678 ms becomes 12345.
                    val timestamp_ = time_ / 1000
                    val sessionId = controller.currentSessionId()
                    // With no open session the event has nowhere to go, so it is logged as a
                    // warning and dropped rather than written.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val details = EventDetails(sessionId, timestamp_, emptyMetadata)
                        val writer = controller.eventWriter
                        Log.isLoggable("FirebaseCrashlytics", 2)
                        writer.writeEvent(error, currentThread_, "error", details, false)
                    }
                }
            }
            // Kind 2 makes two independent passes over the views. The first stamps each view with
            // System.nanoTime under the timestamp tag, and the second sets the clear tag to null.
            // A tag id of -1 skips its pass, and a null view in the array throws
            // NullPointerException.
            2 -> {
                val helper = target as ViewTagHelper
                val views_ = argument as Array<View?>
                if (helper.timestampTagId != -1) {
                    for (view in views_) {
                        view!!.setTag(helper.timestampTagId, System.nanoTime())
                    }
                }
                if (helper.clearTagId != -1) {
                    for (i in views_.indices) {
                        views_[i]!!.setTag(helper.clearTagId, null)
                    }
                }
            }
            3 -> AdView.n(
                target as AdView,
                argument as PrivacySheetParams?
            )
            4 -> (target as CoroutineContinuation).accept(argument as DefaultDispatcher?)
            // Kind 5 reschedules the transport's context at HIGHEST priority, passing 1 as the
            // scheduler's second argument. Any exception is swallowed.
            5 -> {
                val sender = target as ReportSender
                val countdown_ = argument as CountDownLatch
                try {
                    val transport = sender.transport
                    val priority = SendPriority.HIGHEST
                    val deliveryTarget = (transport.transportContext as DeliveryTarget).withPriority(priority)
                    DeliveryRuntime.getInstance().scheduler.schedule(deliveryTarget, 1)
                } catch (exc: Exception) {
                }
                // The latch is counted down after the try, so a thread waiting on it is released
                // whether scheduling succeeded or failed.
                countdown_.countDown()
            }
            // Kind 6 ends the job with false as jobFinished's reschedule flag, so the system is
            // not asked to run these parameters again.
            6 -> {
                val service_: JobService = target as JobInfoSchedulerService
                val parameters_ = argument as JobParameters?
                val schedulerValue = JobInfoSchedulerService.a
                service_.jobFinished(parameters_, false)
            }
            7 -> (target as CollectionUtils).applyTypeface(argument as Typeface?)
            8 -> Store.a(
                target as Int?,
                argument as String?
            )
            // Kind 9 calls the helper with the rect first and the view second, the reverse of the
            // stored order.
            9 -> {
                val view = target as View?
                z0_2.j(argument as Rect?, view)
            }
            // Kind 10 casts each element of the controller's collection to p_2 and reads the view
            // of the resulting object's c. It passes that object's a, the view and the container
            // to AppUtils.applyTo. Entries whose view is null are skipped.
            10 -> {
                val controller = target as o_2
                val container = argument as ViewGroup
                val iterator = controller.c.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val operation = (entry as p_2).a
                    val view_ = operation.c.getView()
                    if (view_ != null) {
                        AppUtils.applyTo(operation.a, view_, container)
                    }
                }
            }
            // Kind 11 enqueues the runnable and then calls the queue's a. If offer returns false,
            // the runnable is not dropped silently: an IllegalStateException is thrown and a is
            // not called.
            11 -> {
                val queue = target as androidx.lifecycle.i_2
                val runnable_ = argument as Runnable?
                if (!queue.d.offer(runnable_)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.a()
            }
            12 -> EventBatch.send(target as EventBatch, argument as HashMap<*, *>?)
            13 -> ApsAdViewImpl.f(
                target as ApsAdViewImpl,
                argument as String?
            )
            14 -> ApsAdViewWebBridge.a(
                target as ApsAdViewWebBridge,
                argument as String?
            )
            15 -> AppLovinFullscreenActivity.b(
                target as AppLovinFullscreenActivity,
                argument as Long?
            )
            16 -> com.applovin.impl.adview.a_2.a(
                target as com.applovin.impl.adview.a_2,
                argument as MotionEvent?
            )
            17 -> com.applovin.impl.adview.a_2.t(
                target as com.applovin.impl.adview.a_2,
                argument as WebView?
            )
            18 -> com.applovin.impl.adview.a_2.n(
                target as com.applovin.impl.adview.a_2,
                argument as AppLovinAd?
            )
            19 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                target as com.applovin.impl.sdk.nativeAd.b_2,
                argument as AppLovinNativeAdImpl?
            )
            20 -> ImageViewUtils.b(
                target as ImageView?,
                argument as Bitmap?
            )
            21 -> AppLovinAdapterAdViewListener.a(
                target as AppLovinAdapterAdViewListener,
                argument as AppLovinAd?
            )
            // Kind 22 shows the message as a toast; duration 0 is Toast.LENGTH_SHORT.
            22 -> {
                val context_ = target as Context
                val message_ = argument as String?
                val activityValue = TestActivity.l
                Toast.makeText(context_, message_, 0).show()
            }
            23 -> `AdmobInterstitialImpl$load$requestListener$1`.a(
                target as InterstitialAd?,
                argument as AdmobInterstitialImpl?
            )
            24 -> `AdmobRewardedImpl$load$requestListener$1`.d(
                target as RewardedAd?,
                argument as AdmobRewardedImpl?
            )
            // Kind 25 tears down the renderer's current ad view. It stops at a log line when the
            // weak reference has been cleared. Otherwise it cancels the pending callback, notifies
            // the loaded object's hide, sets the view to GONE, cancels any running animator and
            // then calls T1_2.w. Any exception, including the NullPointerException from a null
            // adObject, is logged instead of rethrown.
            25 -> {
                val renderer = target as T1_2
                val adObject = argument as com.appodeal.ads.g_2?
                try {
                    val handler = q0_2.a
                    // Renaming changes the current thread's name for good; the name stays after
                    // this task returns.
                    Thread.currentThread().name = "ApdViewRendererUnrender"
                    val viewRef = renderer.g
                    val view_ = viewRef.get() as View?
                    if (view_ == null) {
                        com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "UnRender", "skip: no current ad view")
                    } else {
                        val pending = renderer.m
                        // Removing the pending callback and clearing the field keeps a queued
                        // callback from firing against a view that is being unrendered.
                        if (pending != null) {
                            T1_2.q.removeCallbacks(pending)
                            renderer.m = null
                        }
                        // Each link in the chain may be null; a missing unit, loader or unified ad
                        // only skips the onHide notification, and the view is still hidden.
                        val adUnit = adObject!!.v as a2_2?
                        if (adUnit != null) {
                            val loader = adUnit.r as m2_2?
                            if (loader != null) {
                                val uad = (loader as Y0_2).f
                                if (uad != null) {
                                    uad.onHide()
                                }
                            }
                        }
                        view_.visibility = View.GONE
                        val animatorRef = renderer.l
                        if (animatorRef != null && animatorRef.get() != null) {
                            (animatorRef.get() as Animator).cancel()
                        }
                        T1_2.w(true, true, view_)
                    }
                } catch (exc: Exception) {
                    com.appodeal.ads.utils.Log.log(exc)
                }
            }
            // Kind 26 renames the thread and then hands the error, which may be null, to the
            // task's callback cast to R2_2.
            26 -> {
                val task = target as T_2
                val error = argument as LoadingError?
                val handler = q0_2.a
                Thread.currentThread().name = "ApdAdObjectLoadAbort"
                val callback = task.a as R2_2
                callback.a(error)
            }
            // Kind 27 passes the response to the click-track listener; when the task holds no
            // listener, nothing happens beyond the thread rename.
            27 -> {
                val task = target as T_2
                val response = argument as JSONObject?
                val handler = q0_2.a
                Thread.currentThread().name = "ApdClickRequestSuccess"
                val listener =
                    task.a as UnifiedAdCallbackClickTrackListener?
                if (listener != null) {
                    listener.onTrackSuccess(response)
                }
            }
            else -> UnityAdsImplementation.a(
                target as IUnityAdsLoadListener?,
                argument as String?
            )
        }
    }
}
