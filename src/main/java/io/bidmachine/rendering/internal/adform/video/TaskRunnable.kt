/*
 * Packs a branch number and two untyped values into one Runnable, so that many unrelated deferred
 * calls can share a single class. The constructor only stores kind, first and second. Later, run
 * switches on kind, casts both values to the types that branch expects and calls into them, so a
 * mismatched pair fails with ClassCastException only when the task runs, not when it is built.
 * Branches cover sending and caching Sentry data, native breadcrumb and trace updates,
 * androidx.work callbacks and ad loading and showing steps. Any kind outside 0 to 28 takes the
 * final branch.
 */
package io.bidmachine.rendering.internal.adform.video

import I0.O_2
import I0.W_2

import android.app.Activity
import android.net.Uri
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout

import androidx.work.impl.WorkDatabase

import com.appodeal.ads.Y_2
import com.google.android.gms.common.internal.Preconditions

import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.sentry.Breadcrumb
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.android.core.internal.util.n_2
import io.sentry.android.core.p_2
import io.sentry.android.replay.capture.h_2
import io.sentry.c0_2
import io.sentry.g0_2
import io.sentry.ndk.NativeScope
import io.sentry.protocol.t_2
import io.sentry.q_2
import io.sentry.r1_2
import io.sentry.r2_2
import io.sentry.util.f_2
import io.sentry.v2_2

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.zip.GZIPOutputStream

import kotlin.jvm.internal.m_2

import org.bidon.sdk.adapter.AdEvent
import org.bidon.sdk.ads.banner.BannerFormat
import org.bidon.sdk.ads.banner.BannerManager
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$1`
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$2`
import org.bidon.sdk.ads.banner.helper.DeviceInfo
import org.bidon.sdk.ads.banner.render.AdRendererImpl
import org.bidon.sdk.ads.interstitial.InterstitialImpl
import org.bidon.sdk.ads.rewarded.RewardedImpl
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.stats.models.BidType

import r7.d_2

import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

/** Runs one of several small tasks, selected by [kind], on the two captured values. */
public class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * The integration argument is not stored and kind is fixed at 4, so run hands both g0_2
     * values, in this order, to ActivityLifecycleIntegration.g.
     */
    constructor(integration: ActivityLifecycleIntegration, first: g0_2, second: g0_2) : this(4, first, second)

    /**
     * Reads the flag at value.a.a and passes it to zza on r7.c_2.c while holding the monitor of
     * the r7.c_2 class. Preconditions.checkNotNull throws NullPointerException if r7.c_2.c is
     * null, and the key cast throws if the key is not a d_2.
     */
    private fun updateFromEntry() {
        val entry = first as Map.Entry<*, *>
        val value = second as T7.a_2
        entry.key as d_2
        val enabled = value.a.a
        synchronized(r7.c_2::class.java) {
            Preconditions.checkNotNull(r7.c_2.c).a.zza(enabled)
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val worker = first as a_2.b_2
                val work = second as Uri
                a_2.b_2.a(worker, work)
            }
            1 -> {
                val appObserver = first as q_2
                val runnable = second as r2_2
                appObserver.e(runnable)
            }
            2 -> {
                val appStartTracker = first as r1_2
                val sentryOptions = second as c0_2
                // Copies the shutdown timeout from appStartTracker's own options into
                // sentryOptions through l.
                sentryOptions.l(appStartTracker.getOptions().shutdownTimeoutMillis)
            }
            3 -> {
                // Sends the envelope gzipped to the spotlight server.
                val spotlightIntegration = first as SpotlightIntegration
                val envelope = second as Y_2
                try {
                    // requireNotNull throws IllegalArgumentException when the integration has no
                    // options, and the outer catch logs that as a connection error instead of
                    // letting it leave run.
                    val sentryOptions = requireNotNull(spotlightIntegration.a) { "SentryOptions are required to send envelopes." }
                    // A configured connection URL takes precedence; only when it is null does
                    // f_2.a choose between the two built-in stream URLs.
                    val spotlightConnectionUrl =
                        if (sentryOptions.spotlightConnectionUrl != null) spotlightIntegration.a.spotlightConnectionUrl
                        else if (f_2.a) "http://10.0.2.2:8969/stream" else "http://localhost:8969/stream"
                    val connection = SpotlightIntegration.d(spotlightConnectionUrl)
                    try {
                        val outputStream = connection.outputStream
                        outputStream.use {
                            // The gzip stream is closed first, so its trailer is written before
                            // the connection's output stream is closed.
                            GZIPOutputStream(outputStream).use { gzip ->
                                spotlightIntegration.a.serializer.c(
                                    envelope,
                                    gzip
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        // Write failures are logged here and not rethrown, so the finally block
                        // still reads the response code.
                        spotlightIntegration.b.f(
                            SentryLevel.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e
                        )
                    } finally {
                        val responseCode = connection.responseCode
                        spotlightIntegration.b.h(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                        SpotlightIntegration.a(connection)
                    }
                } catch (e: Exception) {
                    spotlightIntegration.b.f(
                        SentryLevel.ERROR,
                        "An exception occurred while creating the connection to spotlight.",
                        e
                    )
                }
            }
            4 -> ActivityLifecycleIntegration.g(first as g0_2, second as g0_2)
            5 -> {
                val anrIntegration = first as AnrIntegration
                val sentryOptions = second as SentryAndroidOptions
                // The resource from anrIntegration.c.a() is closed when the block exits.
                // a(sentryOptions) runs only while flag b is false, so with b set the resource is
                // only opened and closed.
                anrIntegration.c.a().use {
                    if (!anrIntegration.b) {
                        anrIntegration.a(sentryOptions)
                    }
                    return
                }
            }
            6 -> {
                val integration = first as SystemEventsBreadcrumbsIntegration
                val options = second as SentryAndroidOptions
                integration.a(options)
            }
            7 -> {
                val frame = first as n_2
                val logger = second as p_2
                try {
                    // Choreographer.getInstance throws when the calling thread has no Looper; the
                    // error is then logged and frame.j keeps its previous value.
                    frame.j = Choreographer.getInstance()
                } catch (e: Throwable) {
                    logger.f(
                        SentryLevel.ERROR,
                        "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                        e
                    )
                }
            }
            8 -> {
                val breadcrumb = first as io.sentry.android.ndk.b_2
                val be = second as Breadcrumb
                val options = breadcrumb.a
                val level = be.i
                var data: String? = null
                // Locale.ROOT keeps the lowercased level name independent of the device locale; a
                // null level passes null to the native call.
                val levelName = if (level != null) level.name.lowercase(Locale.ROOT) else null
                val timestamp = io.sentry.n_2.q(be.a())
                try {
                    val values = be.f
                    // An empty data map leaves data null without calling the serializer; a
                    // serialization failure is logged and the breadcrumb is still sent with null
                    // data.
                    if (!values.isEmpty()) {
                        data = options.serializer.a(values)
                    }
                } catch (e: Throwable) {
                    options.logger.e(SentryLevel.ERROR, e, "Breadcrumb data is not serializable.")
                }
                NativeScope.nativeAddBreadcrumb(levelName, be.d, be.g, be.e, timestamp, data)
            }
            9 -> {
                val breadcrumb = first as io.sentry.android.ndk.b_2
                val span = second as v2_2
                NativeScope.nativeSetTrace(span.a.toString(), span.b.toString())
            }
            10 -> {
                val file = first as File
                val recorder = second as h_2
                i1.j_2.n(file)
                recorder.l(-1)
            }
            11 -> {
                val task = first as io.bidmachine.media3.exoplayer.audio.q_2
                val iHub = second as SentryOptions
                // Any Throwable from the task is logged with the task's label and swallowed, so it
                // never leaves run; branch 12 does the same under another label.
                try {
                    task.run()
                } catch (t: Throwable) {
                    iHub.getLogger().f(SentryLevel.ERROR, "Failed to execute task ".plus("ReplayIntegration.finalize_previous_replay"), t)
                }
            }
            12 -> {
                val task = first as io.bidmachine.media3.exoplayer.audio.q_2
                val iHub = second as SentryOptions
                try {
                    task.run()
                } catch (t: Throwable) {
                    iHub.getLogger().f(SentryLevel.ERROR, "Failed to execute task ".plus("WindowRecorder.capture"), t)
                }
            }
            13 -> {
                val cache = first as io.sentry.cache.e_2
                val breadcrumb = second as Breadcrumb
                // Only IOException from adding to the queue is caught and logged; any other
                // exception, including a failed cast of cache.b.a(), propagates out of run.
                try {
                    (cache.b.a() as io.sentry.cache.tape.c_2).m(breadcrumb)
                    return
                } catch (e: IOException) {
                    cache.a.getLogger().f(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", e)
                    return
                }
            }
            14 -> {
                val eventCache = first as io.sentry.cache.e_2
                val json = second as String?
                if (json == null) {
                    // A null payload goes to eventCache.a by file name and is not written; a
                    // non-null string is written through a_2.d with the .scope-cache and
                    // transaction.json names, as branches 16 and 17 do for their own values.
                    eventCache.a("transaction.json")
                } else {
                    io.sentry.cache.a_2.d(eventCache.a, json, ".scope-cache", "transaction.json")
                }
            }
            15 -> {
                val cache = first as io.sentry.cache.e_2
                val r = second as Runnable
                try {
                    r.run()
                } catch (t: Throwable) {
                    cache.a.getLogger().f(SentryLevel.ERROR, "Serialization task failed", t)
                }
            }
            16 -> {
                val cache = first as io.sentry.cache.e_2
                val replay = second as t_2
                io.sentry.cache.a_2.d(cache.a, replay, ".scope-cache", "replay.json")
            }
            17 -> {
                val cache = first as io.sentry.cache.e_2
                val contexts = second as io.sentry.protocol.c_2
                io.sentry.cache.a_2.d(cache.a, contexts, ".scope-cache", "contexts.json")
            }
            18 -> {
                val delegate = first as W_2
                val work = second as Runnable
                try {
                    // delegate.d() runs in finally, so it is called even when work throws; the
                    // exception still propagates afterwards.
                    work.run()
                } finally {
                    delegate.d()
                }
            }
            19 -> {
                val processor = first as m1.d_2
                val workId = second as u1.j_2
                // The listener list is iterated while holding processor.k's monitor, and every
                // listener receives workId with false in list order.
                synchronized(processor.k) {
                    for (listener in processor.j as ArrayList<m1.a_2>) {
                        listener.b(workId, false)
                    }
                }
            }
            20 -> {
                val adapter = first as org.bidon.bidmachine.impl.c_2
                val adParams = second as org.bidon.bidmachine.a_2
                // The new BannerView is stored in adapter.e before the request is built, so it
                // stays set even when the RTB payload check below returns early.
                adapter.e = BannerView(adParams.c.applicationContext)
                val bidType = adParams.b.bidType
                val builder = BannerRequest.Builder()
                if (bidType == BidType.CPM) {
                    // Only CPM bids call setNetworks; other bid types leave the builder's networks
                    // untouched.
                    builder.setNetworks("")
                }
                // As an expression, this when must cover every BannerFormat value. For example,
                // Adaptive maps to 728x90 on a tablet and to 320x50 otherwise.
                val size = when (adParams.d) {
                    BannerFormat.Banner -> BannerSize.Size_320x50
                    BannerFormat.LeaderBoard -> BannerSize.Size_728x90
                    BannerFormat.MRec -> BannerSize.Size_300x250
                    BannerFormat.Adaptive -> if (DeviceInfo.isTablet) BannerSize.Size_728x90 else BannerSize.Size_320x50
                }
                // The timeout adParams.e is narrowed with toInt, and the listener receives the
                // adapter and the bid type chosen above.
                val requestBuilder = builder.setSize(size)
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(adParams.a))
                    .setCustomParams(adParams.f)
                    .setLoadingTimeOut(adParams.e.toInt())
                    .setListener(org.bidon.bidmachine.impl.b_2(adapter, bidType))
                if (bidType == BidType.RTB) {
                    // A bid payload is required for RTB requests.
                    adParams.g?.let { requestBuilder.setBidPayload(it) } ?: run {
                        // Without a payload, the adapter emits LoadFailed naming its demand id and
                        // run returns, so adapter.d is left unchanged and nothing is requested.
                        adapter.emitEvent(
                            AdEvent.LoadFailed(BidonError.IncorrectAdUnit(adapter.b.demandId, "payload"))
                        )
                        return
                    }
                }
                val request = requestBuilder.build()
                adapter.d = request
                request.request(adParams.c.applicationContext)
            }
            21 -> {
                val loader = first as BannerAdLoader
                val loadParams = second as BannerAdRequest.Builder
                // The request is built only when the task runs, so builder changes made before
                // then are included.
                loader.loadAd(loadParams.build())
            }
            22 -> `BannerManager$showAd$1$1`.b(first as BannerManager, second as BidonError)
            23 -> {
                val view = first as org.bidon.sdk.ads.banner.BannerView
                val manager = second as BannerManager
                `BannerManager$showAd$1$2`.a(view, manager)
            }
            24 -> {
                val frame = first as FrameLayout
                AdRendererImpl.d(second as View, frame)
            }
            25 -> InterstitialImpl.b(first as InterstitialImpl, second as Activity)
            26 -> RewardedImpl.a(first as RewardedImpl, second as Activity)
            27 -> updateFromEntry()
            28 -> {
                val provider = first as m1.p_2
                // The UUID's string form is passed with provider to v1.f_2.a, the same call the
                // final branch makes for each id it reads.
                val id = (second as UUID).toString()
                v1.f_2.a(id, provider)
            }
            else -> {
                // Every kind not matched above, negative values included, lands here and needs
                // first to be a WorkDatabase.
                val dbProvider = first as WorkDatabase
                val provider = second as m1.p_2

                val workSpecId = dbProvider.C()
                val offlinePingSenderWorkListJob = O_2.a(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN " +
                            "(SELECT work_spec_id FROM worktag WHERE tag=?)"
                ).apply {
                    bindString(1, "offline_ping_sender_work")
                }
                val database = workSpecId.a
                database.b()
                val cursor =
                    m_2.e0(database, offlinePingSenderWorkListJob)
                val workSpecIds: List<String>
                workSpecIds = try {
                    // The list is presized from cursor.count; an empty result leaves the forEach
                    // below with nothing to do.
                    val result = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(0))
                    }
                    result
                } finally {
                    // The cursor is closed and the statement released even if reading a row
                    // throws; that exception then propagates out of run.
                    cursor.close()
                    offlinePingSenderWorkListJob.release()
                }
                workSpecIds.forEach {
                    v1.f_2.a(it, provider)
                }
            }
        }
    }

}
