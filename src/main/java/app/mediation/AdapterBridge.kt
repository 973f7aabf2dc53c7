/*
 * A multi-role adapter whose two untyped slots, target and delegate, are filled by whichever
 * constructor is used, and each method casts them to the types it needs. Calling a method on an
 * instance built for another role fails with ClassCastException. The roles are: a Sentry
 * client-report counter and level-filtering logger, a BidMachine banner and Mintegral native
 * listener that forward to Appodeal callbacks, a deserializer for annotation arguments, the
 * applier of an Appodeal config JSON into static SDK state, a string-to-id registry, a lazy byte
 * loader and a span builder.
 */
package app.mediation

import Ab.B_2
import Ab.S_2
import Ab.k0_2

import D7.C0_2

import Db.Z
import Db.p_2

import Fc.D_2
import Fc.M_2
import Fc.l_2

import Ic.s_2

import W.K_2
import W.W_2

import Wb.e_2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem

import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.Appodeal
import com.appodeal.ads.F1_2
import com.appodeal.ads.ImageData
import com.appodeal.ads.J0_2
import com.appodeal.ads.L2_2
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.ShowError
import com.appodeal.ads.Y_2
import com.appodeal.ads.adapters.bidmachine.BidMachineNetwork
import com.appodeal.ads.d0_2
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.h2_2
import com.appodeal.ads.network.IndexProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.segments.h_2
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.utils.Log
import com.appodeal.ads.w0_2
import com.google.android.material.datepicker.i_2
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener

import ec.t_2
import ec.u_2
import ec.w_2
import ec.x_2

import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError
import io.sentry.D1_2
import io.sentry.I1_2
import io.sentry.ILogger
import io.sentry.P1_2
import io.sentry.Q1_2
import io.sentry.clientreport.f_2
import io.sentry.k2_2
import io.sentry.m_2
import io.sentry.n_2
import io.sentry.protocol.y_2
import io.sentry.protocol.z_2

import app.click.r_2

import k0.o_2

import org.json.JSONObject

import qc.G_2
import qc.v_2

import y0.h0_2
import y0.r1_2

import zd.P_2
import zd.g_2

import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class AdapterBridge : BannerListener, com.appodeal.ads.adapters.iab.utils.b_2,
    NativeListener.NativeAdListener, AdNetworkMediationParams,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener, ILogger, f_2, o.a_2, o_2, r1_2, g_2 {

    /**
     * First untyped slot; what it holds depends on the constructor, and every method casts it on
     * use rather than at construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second untyped slot, filled the same way as target; the logger methods tolerate null here,
     * while most other methods cast it without a null check.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves both slots null, which only null-tolerant paths accept: loadBytes then returns an
     * empty array, and the span method a() builds target lazily.
     */
    constructor()

    constructor(value: Any?) {
        delegate = value
    }

    constructor(first: Any?, second: Any?) {
        target = first
        delegate = second
    }

    /**
     * Stores the arguments in reverse order from the two-argument constructor (first goes to
     * delegate, second to target); the flag is never read and only selects this overload.
     */
    constructor(flag: Boolean, first: Any?, second: Any?) {
        delegate = first
        target = second
    }

    // kind 21 builds a string-to-id registry
    constructor(kind: Int) {
        when (kind) {
            21 -> {
                target = ConcurrentHashMap<String, Int>()
                delegate = AtomicInteger(0)
            }
            else -> {
                // Any kind other than 21 ends up here, so an unknown kind never throws and simply
                // fills both slots from these factories.
                val scope = D_2.b(C0_2.M(D_2.e(), M_2.a))
                target = scope
                delegate = s_2.c(Xa.w_2.a)
            }
        }
    }

    /**
     * Pairs the host context with an IndexProvider read from a lazily created value; applyConfig
     * later uses both slots.
     */
    constructor(hostAppContext: Context) {
        val indexProvider = com.appodeal.ads.networking.endpoint.a_2.e.value as IndexProvider
        target = hostAppContext
        delegate = indexProvider
    }

    /**
     * Supplies getRestrictedData from target and getSessionId from delegate.
     */
    constructor(restrictedData: d0_2?, sessionManager: com.appodeal.ads.utils.session.d_2) {
        target = restrictedData
        delegate = sessionManager
    }

    /**
     * Sets up the client-report role: options go to delegate and recordLostEvent and d() read
     * their counter map through target.a. The logger role instead needs options in target and the
     * wrapped ILogger in delegate, as k() shows.
     */
    constructor(options: k2_2?) {
        delegate = options
        target = i_2(5)
    }

    /**
     * The module and not-found classes are used by deserializeAnnotation, resolveAnnotationValue
     * and matchesType.
     */
    constructor(module: B_2, notFoundClasses: Ab.G_2) {
        target = module
        delegate = notFoundClasses
    }

    companion object {
        @JvmStatic
        fun categoryOf(itemType: P1_2?): m_2 {
            if (P1_2.Event == itemType) {
                return m_2.Error
            }
            if (P1_2.Session == itemType) {
                return m_2.Session
            }
            if (P1_2.Transaction == itemType) {
                return m_2.Transaction
            }
            if (P1_2.UserFeedback == itemType) {
                return m_2.UserReport
            }
            if (P1_2.Feedback == itemType) {
                return m_2.Feedback
            }
            if (P1_2.Profile == itemType) {
                return m_2.Profile
            }
            if (P1_2.ProfileChunk == itemType) {
                return m_2.ProfileChunkUi
            }
            if (P1_2.Attachment == itemType) {
                return m_2.Attachment
            }
            if (P1_2.CheckIn == itemType) {
                return m_2.Monitor
            }
            if (P1_2.ReplayVideo == itemType) {
                return m_2.Replay
            }
            if (P1_2.Log == itemType) {
                return m_2.LogItem
            }
            return m_2.Default
        }

        @JvmStatic
        fun attributesOf(list: List<Any?>): G_2 {
            if (list.isEmpty()) {
                return G_2.c
            }
            return G_2(list)
        }

        /**
         * Because of the reversed overload, the type ends up in delegate and the owner in target.
         */
        @JvmStatic
        fun createConfiguration(type: f9.d_2?, owner: f9.g_2?): AdapterBridge {
            // DEFINED_BY_JAVASCRIPT is rejected unless the owner is JavaScript, so other owners
            // must pass a concrete type.
            if (type == f9.d_2.DEFINED_BY_JAVASCRIPT && owner != f9.g_2.JAVASCRIPT) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            return AdapterBridge(false, type, owner)
        }
    }

    /**
     * Returns null for an empty map. Otherwise it adds the calling thread to the caller's map when
     * missing, so the map is changed. Example: map holds threads 1 and 2, collection is [2], the
     * current thread is 3 and suppressCrashed is false: thread 3 is added, and e becomes true for
     * 3 and 2 and false for 1.
     */
    fun captureThreads(map: MutableMap<Thread, Array<StackTraceElement>>, collection: ArrayList<Long>?, suppressCrashed: Boolean): ArrayList<z_2>? {
        val captureThread = Thread.currentThread()
        return when {
            map.isNotEmpty() -> {
                val threads = ArrayList<z_2>()
                // The stack trace taken here is captured inside this method, so its frames include
                // captureThreads itself.
                if (!map.containsKey(captureThread)) {
                    map[captureThread] = captureThread.stackTrace
                }
                for ((thread, stackTrace) in map) {
                    val captureStackTrace = (thread === captureThread && !suppressCrashed) || (collection != null && collection.contains(thread.id) && !suppressCrashed)
                    val sentryThread = z_2()
                    sentryThread.c = thread.name
                    sentryThread.b = thread.priority
                    sentryThread.a = thread.id
                    sentryThread.g = thread.isDaemon
                    sentryThread.d = thread.state.name
                    sentryThread.e = captureStackTrace
                    val frames = (target as com.appodeal.consent.ump.f_2).p(stackTrace, false)
                    // Frames come from target's p and are attached only when the options in
                    // delegate enable attached stack traces and the frame list is non-empty.
                    if ((delegate as k2_2).isAttachStacktrace() && frames != null && frames.isNotEmpty()) {
                        val stack = y_2(frames)
                        stack.c = true
                        sentryThread.i = stack
                    }
                    threads.add(sentryThread)
                }
                threads
            }
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrAssignId(key: String): Int {
        return with(target as ConcurrentHashMap<String, Int>) {
            (get(key) ?: synchronized(this) { get(key) ?: ((delegate as AtomicInteger)
                .getAndIncrement().also { putIfAbsent(key, it) }) })
        }
    }

    fun onCreateActionMode(mode: k0_2?, menu: Menu?): Boolean {
        return (target as Ab.G_2).A(mode, menu)
    }

    /**
     * Only increments a counter that already exists for the reason and category pair, so an
     * unknown pair is dropped without error. A null quantity throws at the !!; g() catches that
     * and logs it.
     */
    fun recordLostEvent(reason: String?, category: String?, quantity: Long?) {
        val key = io.sentry.clientreport.c_2(reason, category)
        val counters = ((target as i_2).a as io.sentry.util.d_2).a() as Map<*, *>
        (counters[key] as AtomicLong?)?.addAndGet(quantity!!)
    }

    /**
     * Picks the constant type from the value's type through the enum switch map. A null type
     * becomes -1 and reaches the throwing branch. The unsigned flag read from m switches byte,
     * short, int and long values to the unsigned wrapper.
     */
    fun resolveAnnotationValue(
        expectedType: v_2,
        value: Ub.d_2,
        nameResolver: Wb.f_2
    ): ec.g_2 {
        val isUnsigned = e_2.N.c(value.m)
        val valueType = value.c
        // argument kinds follow the compiler's enum switch map
        val kind = if (valueType == null) -1 else mc.b_2.`$EnumSwitchMapping$0`[valueType.ordinal]
        return when (kind) {
            1 -> {
                // d holds every integral value as a Long. Narrowing keeps only the low bits: d =
                // 300 becomes the byte 44.
                val number = value.d.toInt().toByte()
                if (isUnsigned) ec.z_2(number) else ec.d_2(number)
            }
            2 -> {
                val character = value.d.toInt().toChar()
                ec.e_2(character)
            }
            3 -> {
                // Example: d = 70000 gives toInt 70000, then toShort 4464 (70000 - 65536).
                val number = value.d.toInt().toShort()
                if (isUnsigned) ec.z_2(number) else w_2(number)
            }
            4 -> {
                val number = value.d.toInt()
                if (isUnsigned) ec.z_2(number) else ec.k(number)
            }
            5 -> {
                val number = value.d
                if (isUnsigned) ec.z_2(number) else u_2(number)
            }
            6 -> {
                val number = value.e
                ec.c_2(number)
            }
            7 -> {
                val number = value.f
                ec.c_2(number)
            }
            8 -> {
                // Any nonzero d reads as true; only 0 is false.
                val flag = value.d != 0L
                ec.c_2(flag)
            }
            9 -> {
                val string = nameResolver.getString(value.g)
                x_2(string)
            }
            10 -> {
                val classId = h4.a_2.k(nameResolver, value.h)
                val arrayDimension = value.l
                t_2(classId, arrayDimension)
            }
            11 -> {
                val classId = h4.a_2.k(nameResolver, value.h)
                val enumEntryName = h4.a_2.o(nameResolver, value.i)
                ec.i_2(classId, enumEntryName)
            }
            12 -> {
                val annotationProto = value.j
                // Nested annotations go back through deserializeAnnotation, which calls this
                // method again for their own arguments.
                val annotation = deserializeAnnotation(annotationProto, nameResolver)
                ec.a_2(annotation as Any)
            }
            13 -> {
                val elementProtos = value.k
                // Each element is resolved against the type from target's c().f() rather than
                // against expectedType; matchesType later compares the elements with the real
                // element type.
                val values = elementProtos.map { elementProto ->
                    val arrayElementType = (target as B_2).c().f()
                    resolveAnnotationValue(arrayElementType, elementProto as Ub.d_2, nameResolver)
                }
                ec.y_2(values, expectedType)
            }
            else -> {
                val message = "Unsupported annotation argument type: ${value.c} (expected $expectedType)"
                throw IllegalStateException(message.toString())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreCounts(discaredEvents: io.sentry.clientreport.b_2?) {
        if (discaredEvents != null) {
            for (event in discaredEvents.b as ArrayList<io.sentry.clientreport.e_2>) {
                recordLostEvent(event.a, event.b, event.c)
            }
        }
    }

    /**
     * Click outcomes are forwarded to the r4.o_2 held in target; b() does the same for a handled
     * click.
     */
    override fun a() {
        (target as r4.o_2).clickHandleError()
    }

    override fun b() {
        (target as r4.o_2).clickHandled()
    }

    override fun c(reason: io.sentry.clientreport.d_2?, category: m_2?) {
        // A single discarded event counts as quantity 1 and goes through g(), so failures are
        // logged rather than thrown.
        g(reason, category, 1L)
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(envelope: Y_2?): Y_2? {
        val options = delegate as k2_2
        val date = n_2.l()
        val storage = target as i_2
        val events = ArrayList<io.sentry.clientreport.e_2>()
        for (entry in ((storage.a as io.sentry.util.d_2).a() as Map<*, *>).entries) {
            val count = (entry.value as AtomicLong).getAndSet(0L)
            if (count > 0L) {
                events.add(io.sentry.clientreport.e_2((entry.key as io.sentry.clientreport.c_2).a,
                    (entry.key as io.sentry.clientreport.c_2).b, count))
            }
        }
        val clientReport = if (events.isEmpty()) {
            null
        } else {
            io.sentry.clientreport.b_2(date, events)
        }
        // With nothing to report the envelope is returned as it came, without a copy.
        if (clientReport == null) {
            return envelope
        }
        return try {
            options.getLogger().h(Q1_2.DEBUG, "Attaching client report to envelope.")
            val newEnvelopeItems = ArrayList<I1_2>()
            // A null envelope only matters when there is a report: the !! then throws, and the
            // catch logs the error and returns the null envelope.
            for (envelopeItem in envelope!!.c as Iterable<I1_2>) {
                newEnvelopeItems.add(envelopeItem)
            }
            newEnvelopeItems.add(I1_2.b(options.getSerializer(), clientReport))
            // Keeps the original header and builds a new envelope from the copied items plus the
            // report item.
            Y_2(envelope.b as D1_2, newEnvelopeItems)
        } catch (exception: Throwable) {
            options.getLogger()
                .e(Q1_2.ERROR, exception, "Unable to attach client report to envelope.")
            envelope
        }
    }

    override fun e(level: Q1_2?, throwable: Throwable?, message: String?, vararg args: Any?) {
        // e, f and h pass a message on only when delegate holds a logger and k(level) accepts the
        // level; otherwise the message is dropped.
        val iLogger = delegate as ILogger?
        if (iLogger != null && k(level)) {
            iLogger.e(level, throwable, message, *args)
        }
    }

    override fun f(level: Q1_2?, message: String?, throwable: Throwable?) {
        val iLogger = delegate as ILogger?
        if (iLogger != null && k(level)) {
            iLogger.f(level, message, throwable)
        }
    }

    override fun g(reason: io.sentry.clientreport.d_2?, category: m_2?, count: Long) {
        try {
            // Null reason or category throws at the !!, and the catch turns that into an error
            // log.
            recordLostEvent(reason!!.getReason(), category!!.getCategory(), count)
        } catch (exception: Throwable) {
            (delegate as k2_2).getLogger()
                .e(Q1_2.ERROR, exception, "Unable to record lost event.")
        }
    }

    override fun getFramework(): String? {
        return Appodeal.getFrameworkName()
    }

    override fun getFrameworkVersion(): String? {
        return Appodeal.getEngineVersion()
    }

    override fun getRestrictedData(): RestrictedData? {
        return target as d0_2?
    }

    override fun getSegmentId(): Long {
        return Appodeal.getSegmentId()
    }

    override fun getSessionId(): String? {
        // Returns null when there is no current session or when its nested b is missing.
        val session = (delegate as com.appodeal.ads.utils.session.d_2).a()
        return if (session != null) session.b?.b else null
    }

    override fun getToken(): JSONObject? {
        return w0_2.c()
    }

    override fun h(level: Q1_2?, message: String?, vararg args: Any?) {
        val iLogger = delegate as ILogger?
        if (iLogger != null && k(level)) {
            iLogger.h(level, message, *args)
        }
    }

    /**
     * Client-report items put their counts back; any other item counts once under its category. A
     * transaction also counts its spans plus one under Span: 4 spans add 5 to Span and 1 to
     * Transaction. If deserializing the transaction throws, the outer catch also skips that count
     * of 1. delegate is cast before the null check, so it must hold options even for a null item.
     */
    override fun i(reason: io.sentry.clientreport.d_2?, envelopeItem: I1_2?) {
        val options = delegate as k2_2
        envelopeItem ?: return
        try {
            val itemType = envelopeItem.a.e
            if (P1_2.ClientReport == itemType) {
                try {
                    restoreCounts(envelopeItem.e(options.getSerializer()))
                } catch (exception: Exception) {
                    options.getLogger()
                        .h(
                            Q1_2.ERROR,
                            "Unable to restore counts from previous client report."
                        )
                }
            } else {
                val category = categoryOf(itemType)
                if (category == m_2.Transaction) {
                    val transaction = envelopeItem.g(options.getSerializer())
                    if (transaction != null) {
                        val spans = transaction.s
                        recordLostEvent(
                            reason!!.getReason(),
                            m_2.Span.getCategory(),
                            spans.size + 1L
                        )
                    }
                }
                recordLostEvent(reason!!.getReason(), category.getCategory(), 1L)
            }
        } catch (exception: Throwable) {
            options.getLogger()
                .e(Q1_2.ERROR, exception, "Unable to record lost envelope item.")
        }
    }

    override fun isTestMode(): Boolean {
        return F1_2.b()
    }

    override fun j(call: zd.d_2?, response: P_2?) {
        // j and b hand the same runnable type to the executor held in delegate; j passes the
        // response with 4, and b passes the throwable with 5.
        val executor = (delegate as zd.m_2).a
        val callback = target as g_2?
        executor.execute(org.bidon.sdk.ads.banner.refresh.a_2(this, callback, response, 4))
    }

    /**
     * A null level is rejected. Otherwise debug must be on, and the level must not come before the
     * diagnostic level in enum declaration order.
     */
    override fun k(level: Q1_2?): Boolean {
        val options = target as k2_2
        val diagnosticLevel = options.getDiagnosticLevel()
        if (level == null) {
            return false
        }
        return options.isDebug() && level.ordinal >= diagnosticLevel.ordinal
    }

    override fun l() {
        (target as Y_2).C(Unit)
    }

    override fun m() {
        (delegate as h0_2).c.C(true)
    }

    override fun n(mode: k0_2?, item: MenuItem?): Boolean {
        return (target as Ab.G_2).n(mode, item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun o(reason: io.sentry.clientreport.d_2?, envelope: Y_2?) {
        envelope ?: return
        try {
            for (envelopeItem in envelope.c as Iterable<I1_2>) {
                i(reason, envelopeItem)
            }
        } catch (exception: Throwable) {
            (delegate as k2_2).getLogger()
                .e(Q1_2.ERROR, exception, "Unable to record lost envelope.")
        }
    }

    override fun onAdClick(campaign: Campaign) {
        (target as UnifiedNativeCallback).onAdClicked()
    }

    override fun onAdClicked(ad: BannerView?) {
        (target as UnifiedBannerCallback).onAdClicked()
    }

    override fun onAdExpired(ad: BannerView?) {
        (target as UnifiedBannerCallback).onAdExpired()
    }

    /**
     * Frame loads and banner impressions are ignored; nothing is forwarded for them.
     */
    override fun onAdFramesLoaded(list: List<Frame>) {
    }

    override fun onAdImpression(ad: BannerView?) {
    }

    /**
     * Any Mintegral load error logs its message and is always reported as NoFill, whatever the
     * message says.
     */
    override fun onAdLoadError(msg: String?) {
        (target as UnifiedNativeCallback).apply {
            printError(msg, null)
            onAdLoadFailed(LoadingError.NoFill)
        }
    }

    override fun onAdLoadFailed(ad: BannerView?, bidMachineError: BMError?) {
        // The BidMachine error is logged and then mapped to an Appodeal loading error by
        // BidMachineNetwork.
        val callback: UnifiedAdCallback = target as UnifiedBannerCallback
        BidMachineNetwork.printError(callback, bidMachineError)
        callback.onAdLoadFailed(
            BidMachineNetwork.mapBidMachineError(
                bidMachineError
            )
        )
    }

    /**
     * Revenue data comes from the auction result and is reported before onAdLoaded. The height
     * comes from the BannerSize in delegate, and a null ad throws at the !!.
     */
    override fun onAdLoaded(ad: BannerView?) {
        val view = ad!!
        val data = io.sentry.config.a_2.H(view.auctionResult)
        val callback = target as UnifiedBannerCallback
        callback.onAdRevenueReceived(data)
        callback.onAdLoaded(view, (delegate as BannerSize).height, data)
    }

    override fun onAdShowFailed(ad: BannerView?, bidMachineError: BMError?) {
        // The error must be non-null; its message and code become a callback show error.
        val callback: UnifiedAdCallback = target as UnifiedBannerCallback
        BidMachineNetwork.printError(callback, bidMachineError)
        callback.onAdShowFailed(
            ShowError.NetworkShowError.ErrorOnCallback(
                bidMachineError!!.message,
                bidMachineError.code
            )
        )
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm?) {
        (target as com.appodeal.consent.ump.d_2).c = consentForm
        a.a_2.e("[UMP] UmpConsentForm - OnConsentFormLoadSuccessListener")
        (delegate as l_2).resumeWith(Unit.asSuccess())
    }

    override fun onLoggingImpression(value: Int) {}

    /**
     * Exposes the spannable text that a() builds lazily; it is null until a span has been set.
     */
    override fun p(): Any? {
        return target as k0.A_2?
    }

    @Suppress("UNCHECKED_CAST")
    fun applyConfig(config: JSONObject?) {
        val context = target as Context?
        if (config != null) {
            // Clears the stored index only when clear_last_index is true; a missing key defaults
            // to false.
            if (config.optBoolean("clear_last_index", false)) {
                (delegate as IndexProvider).removeIndex()
            }
            if (context != null) {
                val appData = config.optJSONObject("app_data")
                if (appData != null) {
                    // ad_box_size is applied only with a context; a missing key gives 0 through
                    // optInt.
                    h2_2.b = appData.optInt("ad_box_size")
                }
            }
            if (config.has("for_kids")) {
                // The previous value of g() is taken before d is written, so F1_2.c() runs only
                // when the result actually changes.
                val wasForKids = h2_2.g()
                h2_2.d = config.optBoolean("for_kids", false)
                if (wasForKids != h2_2.g()) {
                    F1_2.c()
                }
            }
            val userData = config.optJSONObject("user_data")
            if (userData != null) {
                val user = J0_2.a()
                val settings = userData.optJSONObject("user_settings")
                if (settings != null) {
                    if (settings.has("lat")) {
                        // -1 is the default for a missing or non-numeric value, and only values
                        // above -1 are written, so 12.5 is stored and -1 is not; longitude follows
                        // the same rule.
                        val lat = settings.optDouble("lat", -1.0).toFloat()
                        if (lat > -1.0f) {
                            user.f = lat
                        }
                    }
                    if (settings.has("lon")) {
                        val lon = settings.optDouble("lon", -1.0).toFloat()
                        if (lon > -1.0f) {
                            user.g = lon
                        }
                    }
                    val city = user.h
                    // A JSON null or a missing key keeps the current city; a present string
                    // replaces it. zip, ip, ipv6, country_id and address work the same way.
                    user.h = if (!settings.isNull("city")) settings.optString("city", city) else city
                    val zip = user.i
                    user.i = if (!settings.isNull("zip")) settings.optString("zip", zip) else zip
                }
                val ip = user.b
                user.b = if (!userData.isNull("ip")) userData.optString("ip", ip) else ip
                val ipv6 = user.c
                user.c = if (!userData.isNull("ipv6")) userData.optString("ipv6", ipv6) else ipv6
                val countryId = user.d
                user.d = if (!userData.isNull("country_id")) userData.optString("country_id", countryId) else countryId
                val address = user.e
                user.e = if (!userData.isNull("address")) userData.optString("address", address) else address
            }
            // Creates the shared purchase holder on first use.
            if (h_2.c == null) {
                h_2.c = h_2()
            }
            val purchases = h_2.c
            if (userData != null && userData.has("inapp_amount")) {
                // b follows the amount: 0 or a missing number gives false, and 9.99 gives true.
                val amount = userData.optDouble("inapp_amount", 0.0).toFloat()
                purchases.a = amount
                purchases.b = amount > 0.0f
            }
            // This is an else-if, so segments is ignored whenever active_segment is present, even
            // when it is not an object.
            if (config.has("active_segment")) {
                val segmentJson = config.optJSONObject("active_segment")
                if (context != null && segmentJson != null) {
                    // The segment list is cleared before the id check, so it is cleared even when
                    // the incoming segment has the same id and nothing else changes.
                    com.appodeal.ads.segments.l_2.c.clear()
                    val segment = com.appodeal.ads.segments.i_2(segmentJson)
                    val current = com.appodeal.ads.segments.l_2.f
                    // Only a segment with a new id (a) replaces the current one. It then sets each
                    // registered entry's k_3 flag in addition to the calls shown.
                    if (current == null || segment.a != current.a) {
                        segment.a()
                        com.appodeal.ads.segments.l_2.f = segment
                        qd.b_2.d(com.appodeal.ads.segments.l_2.b())
                        F1_2.c()
                        val iterator = com.appodeal.ads.segments.l_2.d.iterator()
                        while (iterator.hasNext()) {
                            (iterator.next() as com.appodeal.ads.b_2).a.k_3 = true
                        }
                    }
                }
            } else if (config.has("segments")) {
                val segmentsJson = config.optJSONArray("segments")
                val segments = com.appodeal.ads.segments.l_2.c
                if (context != null && segmentsJson != null) {
                    segments.clear()
                    val length = segmentsJson.length()
                    for (index in 0 until length) {
                        val segmentJson = segmentsJson.optJSONObject(index)
                        if (segmentJson != null) {
                            segments.add(com.appodeal.ads.segments.i_2(segmentJson))
                        }
                    }
                    // l_2.a runs only after the list has been rebuilt, and only when a context
                    // exists.
                    com.appodeal.ads.segments.l_2.a(context, com.appodeal.ads.network.httpclients.c_2(8))
                }
            }
            try {
                if (config.has("placements")) {
                    val placementsJson = config.optJSONArray("placements")
                    if (placementsJson != null) {
                        val length = placementsJson.length()
                        for (index in 0 until length) {
                            val placement = com.appodeal.ads.segments.c_2.a(placementsJson.getJSONObject(index))
                            if (placement != null) {
                                val name = placement.b
                                val placements = com.appodeal.ads.segments.d_2.b
                                val previous = placements.get(name) as com.appodeal.ads.segments.c_2?
                                // keep the timestamp of the placement being replaced
                                placement.f = if (previous != null) previous.f else 0L
                                placements.put(name, placement)
                            }
                        }
                    }
                    // After storing placements, each listener with a pending name and no placement
                    // (or only the c_2.i placement) gets its placement looked up, and the pending
                    // name is cleared.
                    for (listener in com.appodeal.ads.segments.d_2.d as CopyOnWriteArrayList<L2_2>) {
                        val adType = listener.a
                        val pendingName = adType.n
                        if (pendingName != null) {
                            val currentPlacement = adType.m
                            if (currentPlacement != null && currentPlacement != com.appodeal.ads.segments.c_2.i) {
                                continue
                            }
                            val placement = com.appodeal.ads.segments.d_2.a(pendingName)
                            val owner = listener.a
                            owner.m = placement
                            owner.n = null
                        }
                    }
                }
            } catch (exception: Throwable) {
                // A non-object array element makes getJSONObject throw. Placements stored before
                // it remain, and the listener pass is skipped.
                Log.log(exception)
                return
            }
        }
    }

    /**
     * K_2.c runs on the activity's group A before the call is handed to target.
     */
    override fun r(mode: k0_2?, menu: Menu?): Boolean {
        val group = (delegate as j.z_2).A
        K_2.c(group)
        return (target as Ab.G_2).r(mode, menu)
    }

    /**
     * After target ends the mode, this cancels the pending callback when w is set, replaces any
     * running animator, clears u and calls G().
     */
    override fun t(mode: k0_2?) {
        (target as Ab.G_2).t(mode)
        val activity = delegate as j.z_2
        if (activity.w != null) {
            activity.l.decorView.removeCallbacks(activity.x)
        }
        if (activity.v != null) {
            activity.y?.b()
            val animator = W_2.a(activity.v)
            animator.a(0.0f)
            activity.y = animator
            animator.d(r_2(this, 2))
        }
        activity.u = null
        val group = activity.A
        K_2.c(group)
        activity.G()
    }

    override fun u(link: com.appodeal.ads.adapters.iab.utils.a_2?) {
        (delegate as com.appodeal.ads.adapters.iab.vast.unified.b_2).a.onAdClicked(link)
    }

    /**
     * Arguments are read only when the proto has some, sc.l_2.f is false, and the resolved class
     * is an annotation class with a constructor from O0; otherwise the map is empty. Arguments
     * without a matching parameter name are dropped, and a value of the wrong type becomes an
     * error value carrying a message.
     */
    fun deserializeAnnotation(proto: Ub.g_2, nameResolver: Wb.f_2): Bb.d_2 {
        val classId = h4.a_2.k(nameResolver, proto.c)
        val annotationClass = Ab.x_2.f(target as B_2, classId, delegate as Ab.G_2)
        val map: Map<Zb.e_2, ec.g_2>
        if (proto.d.size != 0 && !sc.l_2.f(annotationClass)) {
            if (cc.f_2.n(annotationClass, Ab.f_2.ANNOTATION_CLASS)) {
                val constructors = annotationClass.n()
                val constructor = Xa.m_2.O0(constructors) as Db.l_2?
                if (constructor != null) {
                    val nameToParameter = (constructor as Db.y_2).y().associateBy { (it as p_2).getName() }
                    map = proto.d
                        .mapNotNull { item ->
                            val argument = item as Ub.e_2
                            val parameter = nameToParameter[h4.a_2.o(nameResolver, argument.c)] as Db.Y_2?
                            if (parameter == null) {
                                null
                            } else {
                                val name = h4.a_2.o(nameResolver, argument.c)
                                val type = (parameter as Z).getType()
                                val argumentValue = argument.d
                                val constantValue = resolveAnnotationValue(type, argumentValue, nameResolver)
                                val value = if (matchesType(constantValue, type, argumentValue)) constantValue else ec.j_2(
                                    "Unexpected argument value: actual type " + argumentValue.c + " != expected type " + type
                                )
                                Pair(name, value)
                            }
                        }
                        .toMap()
                } else {
                    map = emptyMap()
                }
            } else {
                map = emptyMap()
            }
        } else {
            map = emptyMap()
        }
        return Bb.d_2(annotationClass.g(), map, S_2.F7)
    }

    /**
     * Class literals (kind 10) pass when the expected type has no Ab.e_2 descriptor, and otherwise
     * depend on xb.h_2.b. Arrays (kind 13) need equal sizes and a known element type and are
     * checked element by element. A size mismatch, or a value that is not ec.b_2, throws. Every
     * other kind compares the constant's type with expectedType.
     */
    fun matchesType(constantValue: ec.g_2, expectedType: v_2, value: Ub.d_2): Boolean {
        val module = target as B_2
        val valueType = value.c
        val kind = if (valueType == null) -1 else mc.b_2.`$EnumSwitchMapping$0`[valueType.ordinal]
        if (kind != 10) {
            if (kind != 13) {
                return constantValue.a(module) == expectedType
            }
            if (constantValue is ec.b_2) {
                val elements = constantValue.a as List<*>
                if (elements.size == value.k.size) {
                    val elementType = module.c().h(expectedType) ?: return false
                    return elements.indices.all { index ->
                        matchesType(elements[index] as ec.g_2, elementType, value.k[index] as Ub.d_2)
                    }
                }
            }
            throw IllegalStateException(
                "Deserialized ArrayValue should have the same number of elements as the original array value: $constantValue"
            )
        }
        val classDescriptor = expectedType.q0().b() as? Ab.e_2 ?: return true
        return xb.h_2.b(classDescriptor, xb.m_2.Q)
    }

    @Throws(Exception::class)
    fun loadBytes(): ByteArray {
        if (target as ByteArray? == null) {
            target = ((delegate as Callable<*>?)?.call()) as ByteArray?
        }
        return target as ByteArray? ?: ByteArray(0)
    }

    /**
     * Metadata with bit 4 set in c is skipped. Otherwise the text is wrapped once, copied into a
     * SpannableString when not already Spannable, and the span is added with flag 33
     * (SPAN_EXCLUSIVE_EXCLUSIVE). The method always returns true.
     */
    override fun a(text: CharSequence?, start: Int, end: Int, metadata: k0.v_2?): Boolean {
        if ((metadata!!.c and 4) > 0) {
            return true
        }
        if (target as k0.A_2? == null) {
            target = k0.A_2(if (text is Spannable) text else SpannableString(text))
        }
        val span = k0.w_2(metadata)
        (target as k0.A_2).setSpan(span, start, end, 33)
        return true
    }

    override fun b(call: zd.d_2?, throwable: Throwable?) {
        val executor = (delegate as zd.m_2).a
        val callback = target as g_2?
        executor.execute(org.bidon.sdk.ads.banner.refresh.a_2(this, callback, throwable, 5))
    }

    override fun onAdLoaded(campaigns: List<Campaign>, extra: Int) {
        // Each campaign produces its own onAdLoaded call, and an empty list produces none. A
        // rating of 0.0 is passed as null rather than as zero.
        for (campaign in campaigns) {
            val unifiedCallback = target as UnifiedNativeCallback
            val mbNativeHandler = delegate as MBNativeHandler?
            val title = campaign.appName
            val description = campaign.appDesc
            val callToAction = campaign.adCall
            val iconUrl = campaign.iconUrl

            val imageData = ImageData.Remote(iconUrl)

            val mediaAssets = MediaAssets(imageData)

            val rating = if (campaign.rating == 0.0) {
                null
            } else {
                campaign.rating.toFloat()
            }

            unifiedCallback.onAdLoaded(
                com.appodeal.ads.adapters.mintegral.native_ad.b_2(
                    campaign, unifiedCallback, mbNativeHandler, title, description, callToAction, mediaAssets, rating
                )
            )
        }
    }
}
