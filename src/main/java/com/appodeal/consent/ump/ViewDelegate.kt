/*
 * Adapts one object, kept in the untyped target field, to many unrelated callback and provider
 * interfaces. Each method casts target to the single type it needs, so an instance only serves the
 * methods that match what its constructor or a later assignment stored, and other calls throw on
 * the cast. The roles include passing a UMP update failure into a suspended continuation and
 * wrapping WebView provider factory objects. Others are bounded big-endian reads from a byte
 * array, building Sentry stack frames with in-app marking, menu and toolbar callbacks, and
 * creating a cache-backed sender.
 */
package com.appodeal.consent.ump

import Ab.G_2
import W.p_2
import X.r_2
import android.app.UiModeManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Y_2
import androidx.viewpager2.widget.ViewPager2
import com.applovin.impl.P_2
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import io.bidmachine.A0_2
import io.sentry.B_2
import io.sentry.ILogger
import io.sentry.Q1_2
import io.sentry.Z
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.k2_2
import io.sentry.t1_2
import j1.q_2
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.Continuation
import l7.j_2
import l7.l_2
import logging.ConsentLogger
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import p.E_2
import p.k
import p.m_2
import p.o_2
import p.x_2
import q.G0_2
import app.search.filter.W_2
import y0.s1_2
import y0.u1_2
import y0.z0_2
import zd.i_2

internal class ViewDelegate : ConsentInformation.OnConsentInfoUpdateFailureListener, r_2, t1_2, q_2, j_2, G0_2,
    x_2, k, zd.g_2 {

    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Traced by code: 7 stores a new io.sentry.transport.q_2, 24 stores an empty HashSet, and any
     * other value, for example 0, stores a Handler bound to the main looper.
     */
    constructor(type: Int) {
        when (type) {
            7 -> target = io.sentry.transport.q_2()
            24 -> target = HashSet<Any?>()
            else -> target = Handler(Looper.getMainLooper())
        }
    }

    constructor(group: ViewGroup) {
        target = group.overlay
    }

    /**
     * ByteBuffer.wrap shares the given array instead of copying it. Calling limit through Buffer
     * uses the overload present on every Java runtime, which returns Buffer, hence the cast back.
     * For 10 bytes with limit 6, position is 0 and remaining() is 6.
     */
    constructor(bytes: ByteArray, limit: Int) {
        target = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    }

    /**
     * Leaves target null, so every method that casts target throws until target is assigned.
     */
    constructor()

    /**
     * Takes the index one before the current item of the view passed in, for example 3 gives 2. It
     * applies that index to the pager held by the provider only when the r flag is set, and it
     * always reports true.
     */
    override fun I(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as G_2
        val item = pager.currentItem - 1
        val viewPager = provider.e as ViewPager2
        if (viewPager.r) {
            viewPager.c(item, true)
        }
        return true
    }

    /**
     * Only checks that target is a Toolbar, which throws otherwise, and always returns false.
     */
    override fun a(menu: m_2, item: MenuItem): Boolean {
        target as Toolbar
        return false
    }

    /**
     * Forwards the throwable, together with target as i_2, to j_2.n; j() does the same with a
     * response through j_2.o.
     */
    override fun b(call: zd.d_2, e: Throwable) {
        io.sentry.android.core.internal.util.j_2.n(target as i_2, e)
    }

    /**
     * For an E_2 menu, the nested c(false) call runs before the owner's optional e callback is
     * told.
     */
    override fun c(menu: m_2, closeAll: Boolean) {
        if (menu is E_2) {
            menu.z.k().c(false)
        }
        val callback = (target as q.k).e
        callback?.c(menu, closeAll)
    }

    /**
     * Returns false for the owner's own c menu. Otherwise it copies the menu's A.a into owner.y
     * before it asks the e callback, and it throws if the menu is not an E_2.
     */
    override fun c0(menu: m_2): Boolean {
        val owner = target as q.k
        if (menu === owner.c) {
            return false
        }
        owner.y = (menu as E_2).A.a
        val callback = owner.e
        if (callback != null) {
            return callback.c0(menu)
        }
        return false
    }

    /**
     * This method, getStatics and getWebkitToCompatConverter each pass the wanted boundary
     * interface class and the factory's raw object to qd.b_2.i, then cast the result to that
     * interface.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return qd.b_2.i(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * options!! throws on null even after the u checks. The sender needs a non-null cache dir path
     * that also passes a_2.a. The same "No cache dir path" error is logged, and null returned,
     * when the path exists but fails that check.
     */
    override fun d(z: Z?, options: k2_2?): P_2? {
        h4.f_2.u(z, "Scopes are required")
        h4.f_2.u(options, "SentryOptions is required")
        options!!
        val cacheDirPath = ((target as A0_2).b as SentryAndroidOptions).cacheDirPath
        if (cacheDirPath != null && com.mbridge.msdk.dycreator.baseview.a_2.a(cacheDirPath, options.logger)) {
            val sender = B_2(
                z, options.serializer, options.logger, options.flushTimeoutMillis,
                options.maxQueueSize
            )
            val logger = options.logger
            val file = File(cacheDirPath)
            return P_2(logger, cacheDirPath, sender, file)
        }
        options.logger.h(Q1_2.ERROR, "No cache dir path is defined in options.")
        return null
    }

    override fun e(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    fun getOutputDeviceStatus(view: View): JSONObject {
        var noOutputDevice = false
        val status = v9.b_2.a(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = h4.f_2.b
        // Mode type 4 is a television; every other case falls back to category 2.
        val deviceCategory = if (uiModeManager != null && uiModeManager.currentModeType == 4) {
            h5.a_2.b
        } else {
            2
        }
        // A.i_2.d turns the category into an index into the v9.a_2.a table. Only a table value of
        // 1 sets noOutputDevice, and any other value leaves it false.
        when (v9.a_2.a[A.i_2.d(deviceCategory)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        return try {
            status.put("noOutputDevice", noOutputDevice)
            status
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            status
        }
    }

    /**
     * Uses the same a_2.a path check that d() applies before it builds a sender.
     */
    override fun g(path: String, logger: ILogger): Boolean {
        return com.mbridge.msdk.dycreator.baseview.a_2.a(path, logger)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return qd.b_2.i(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return qd.b_2.i(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * The event is passed as s1_2 only when it is one, and null otherwise, together with a W_2
     * built from the event and 1.
     */
    fun handleEvent(event: u1_2) {
        val holder = (target as z0_2).e
        (holder.a as r5.Z).c(if (event is s1_2) event else null, W_2(event, 1))
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun i(algorithm: String): Any {
        return (target as l_2).b(algorithm, null)
    }

    override fun j(call: zd.d_2, response: zd.P_2) {
        io.sentry.android.core.internal.util.j_2.o(target as i_2, response)
    }

    /**
     * Notifies the providers only when toolbar.a.n() is false. Iterating a CopyOnWriteArrayList
     * walks a snapshot, so providers added or removed during the loop do not change this pass.
     */
    override fun k(menu: m_2) {
        val toolbar = target as Toolbar
        if (!toolbar.a.n()) {
            @Suppress("UNCHECKED_CAST")
            for (provider in toolbar.G.b as CopyOnWriteArrayList<p_2>) {
                (provider as Y_2).a.t(menu)
            }
        }
    }

    /**
     * The menu is the token, so this cancels only the runnables that o() posted for that menu.
     */
    override fun l(menu: m_2, item: MenuItem) {
        (target as p.g_2).f.removeCallbacksAndMessages(menu)
    }

    fun readShort(offset: Int): Short {
        val buffer = target as ByteBuffer
        // getShort is an absolute read that does not move the position. With position 0 the check
        // means offset + 2 <= limit: for limit 6, offset 4 reads bytes 4 and 5, and offset 5
        // returns -1.
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else -1
    }

    fun readInt(offset: Int): Int {
        val buffer = target as ByteBuffer
        return if (buffer.remaining() - offset >= 4) buffer.getInt(offset) else -1
    }

    override fun o(menu: m_2, item: o_2) {
        val owner = target as p.g_2
        val handler = owner.f
        // A null token drops every pending runnable, including those for other menus, before the
        // next one is scheduled.
        handler.removeCallbacksAndMessages(null)
        val items = owner.h
        val size = items.size
        var index = -1
        for (position in 0 until size) {
            if (menu === (items[position] as p.f_2).b) {
                index = position
                break
            }
        }
        if (index == -1) {
            return
        }
        // The entry after the match is chosen. For 3 items with a match at index 2, next is null
        // and a runnable is still posted.
        index++
        val next = if (index < items.size) items[index] as p.f_2 else null
        // Runs 200 ms from now with the menu as its token, so l() can cancel it for that menu.
        handler.postAtTime(p.e_2(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onConsentInfoUpdateFailure(umpError: FormError) {
        ConsentLogger.log("[UMP] OnConsentInfoUpdateFailureListener: $umpError")
        @Suppress("UNCHECKED_CAST")
        (target as Continuation<Any?>).resumeWith(Result.failure(umpError.toThrowable()))
    }

    // Frames are collected up to 100 entries and returned in reverse order.
    fun getStackFrames(elements: Array<StackTraceElement?>?, includeSentryFrames: Boolean): ArrayList<io.sentry.protocol.x_2>? {
        // Null or empty input gives null and null elements are skipped. Non-Sentry classes are
        // always kept, while io.sentry classes are kept only with includeSentryFrames or under the
        // samples and mobile packages. The cap is checked after each add, so the list stops at
        // exactly 100, and [A, B, C] comes back as [C, B, A].
        if (elements != null && elements.isNotEmpty()) {
            val list = ArrayList<io.sentry.protocol.x_2>()
            for (element in elements) {
                if (element != null) {
                    val className = element.className
                    if (includeSentryFrames || !className.startsWith("io.sentry.") ||
                        className.startsWith("io.sentry.samples.") ||
                        className.startsWith("io.sentry.mobile.")
                    ) {
                        val frame = io.sentry.protocol.x_2()
                        frame.j = isInApp(className)
                        frame.e = className
                        frame.d = element.methodName
                        frame.c = element.fileName
                        // StackTraceElement gives a negative line number when the line is
                        // unavailable, so such frames leave f unset.
                        if (element.lineNumber >= 0) {
                            frame.f = element.lineNumber
                        }
                        frame.l = element.isNativeMethod
                        list.add(frame)
                        if (list.size >= 100) {
                            break
                        }
                    }
                }
            }
            Collections.reverse(list)
            return list
        }
        return null
    }

    /**
     * A null or empty name counts as in-app. Includes are checked before excludes, so with include
     * "com.app" and exclude "com.app.lib", "com.app.lib.X" is true. A name that matches neither
     * list gives null.
     */
    fun isInApp(className: String?): Boolean? {
        val options = target as k2_2
        if (className != null && className.isNotEmpty()) {
            for (prefix in options.inAppIncludes) {
                if (className.startsWith(prefix)) {
                    return true
                }
            }
            for (prefix in options.inAppExcludes) {
                if (className.startsWith(prefix)) {
                    return false
                }
            }
            return null
        }
        return true
    }

    /**
     * This is limit minus position, which is the whole limit for a freshly constructed buffer.
     */
    fun remaining(): Int {
        return (target as ByteBuffer).remaining()
    }

    /**
     * Affects the later readShort and readInt calls: bytes 01 02 read as 258 in the constructor's
     * big-endian order and as 513 in little-endian order.
     */
    fun setByteOrder(order: ByteOrder) {
        (target as ByteBuffer).order(order)
    }
}
