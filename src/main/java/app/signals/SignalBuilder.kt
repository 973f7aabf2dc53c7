/*
 * Holds five untyped slots whose meaning depends on the constructor or setters used, and each role
 * reads them back with its own casts. As a report builder, the setters fill the slots and build
 * assembles a SignalReport, requiring signal and binaries. As an argument visitor, most calls
 * forward to the collector in items, while register combines info, signal, binaries and extra. As
 * an ad-network initialization listener, failure posts a kind-26 TaskRunnable and success forwards
 * four slots to binaries. Calling a method on an instance built for another role throws
 * ClassCastException.
 */
package app.signals

import app.installation.ErrorState
import app.installation.TaskRunnable
import app.adapters.DelegatingAdapter
import app.annotations.ArgumentCollector
import app.constants.AnnotationConstant
import app.constants.ConstantValue
import app.data.meta.ImageSource
import app.descriptors.AnnotationDescriptor
import app.descriptors.Descriptor
import app.functions.ItemMapper
import app.lists.ListUtils
import app.lists.ViewModelDispatchers
import app.memory.ImageRequestOptions
import app.model.ReportExtra
import app.model.ReportInfo
import app.model.Signal
import app.model.SignalReport
import app.names.ClassReference
import app.names.Identifier
import app.paging.PageHost
import app.reflect.ArgumentVisitor
import app.reflect.ArrayVisitor
import app.refresh.CursorUtil
import app.requests.LoadRequest
import app.styles.StyleEntry
import app.styles.StyleSet
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.C2_2
import com.appodeal.ads.m2_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.q0_2
import com.bumptech.glide.i_2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * Holder of five values whose meaning depends on the constructor used;
 * the interface methods read them back with the matching types.
 */
class SignalBuilder : i_2, ArgumentVisitor, AdNetworkInitializationListener {

    /**
     * These five slots are reused by every role; their types are fixed only by the casts in the
     * method that reads them.
     */
    var items: Any? = null
    var info: Any? = null
    var extra: Any? = null
    var signal: Any? = null
    var binaries: Any? = null

    /**
     * Fills the rest of the five-argument constructor with null, false and null.
     */
    constructor(
        flag: Boolean?,
        videoProgressEventsFactory: Double?,
    ) : this(flag, videoProgressEventsFactory, null, false, null)

    constructor(
        flag: Boolean?,
        easyTrackingEventsFactory: Double?,
        impressionTracker: Double?,
        interactionEventsFactory: Boolean?,
        completionEventsFactory: Double?,
    ) {
        items = flag
        info = easyTrackingEventsFactory
        extra = impressionTracker
        // The && operator short-circuits, so with flag false, interactionEventsFactory may be null
        // and signal becomes false. With flag true and interaction false, signal is also false. A
        // null flag throws NullPointerException.
        signal = flag!! && interactionEventsFactory!!
        binaries = completionEventsFactory
    }

    constructor(
        styleSet: StyleSet?,
        descriptor: Descriptor?,
        entry: StyleEntry?,
        otherEntry: StyleEntry?,
        otherDescriptor: Descriptor?,
    ) {
        items = styleSet
        info = descriptor
        extra = entry
        signal = otherEntry
        binaries = otherDescriptor
    }

    /**
     * group is accepted but not stored.
     */
    constructor(group: ViewGroup?, view: View?, anchor: View?, tag: Any?, first: View?, second: View?) {
        items = view
        info = anchor
        extra = tag
        signal = first
        binaries = second
    }

    constructor() {
    }

    /**
     * variant is ignored; the slots stay null.
     */
    constructor(variant: Int) {
    }

    /**
     * Returns a report only when signal and binaries are both non-null; items, info and extra may
     * stay null. When both are missing, " signal binaries" is appended after the "Missing required
     * properties:" prefix in the exception message.
     */
    fun build(): SignalReport {
        val signal = this.signal as Signal?
        if (signal != null) {
            val binaries = this.binaries as List<*>?
            if (binaries != null) {
                return SignalReport(items as List<*>?, info as ReportInfo?, extra as ReportExtra?, signal, binaries)
            }
        }
        val builder = StringBuilder()
        if (this.signal as Signal? == null) {
            builder.append(" signal")
        }
        if (this.binaries as List<*>? == null) {
            builder.append(" binaries")
        }
        throw IllegalStateException(ErrorState.concat("Missing required properties:", builder))
    }

    fun setExtra(extra: ReportExtra?) {
        this.extra = extra
    }

    /**
     * Unlike the other setters, null is rejected here, but build still checks binaries because a
     * constructor can leave it unset.
     */
    fun setBinaries(binaries: List<*>?) {
        if (binaries == null) {
            throw NullPointerException("Null binaries")
        }
        this.binaries = binaries
    }

    fun setInfo(info: ReportInfo?) {
        this.info = info
    }

    fun setSignal(signal: Signal?) {
        this.signal = signal
    }

    fun setItems(items: List<*>?) {
        this.items = items
    }

    /**
     * Calls register on the collector in info first. It then stores an AnnotationConstant, built
     * from the single element of the extra list, in the signal collector's arguments map under the
     * name held in binaries. A second call with the same name replaces the earlier value.
     */
    override fun register() {
        (info as ArgumentCollector).register()
        val collector = signal as ArgumentCollector
        val name = binaries as Identifier?
        val constant = AnnotationConstant(ListUtils.single(extra as ArrayList<*>) as AnnotationDescriptor?)
        (collector.arguments as HashMap<Any?, Any?>).put(name, constant)
    }

    override fun lookup(name: Identifier?): ArrayVisitor? {
        return (items as ArgumentCollector).lookup(name)
    }

    override fun openChild(classRef: ClassReference?, name: Identifier?): ArgumentVisitor? {
        return (items as ArgumentCollector).openChild(classRef, name)
    }

    /**
     * The posted runnable is kind 26, so only the task and the error reach it; the ad object is
     * dropped by that constructor.
     */
    override fun onInitializationFailed(loadingError: LoadingError) {
        val task = extra as com.appodeal.ads.T_2?
        val adObject = info as C2_2?
        val runnable = TaskRunnable(task, adObject, loadingError)
        q0_2.a.post(runnable)
    }

    override fun onInitializationFinished() {
        (binaries as m2_2).d(
            items as com.appodeal.ads.context.g_2?,
            info as C2_2?,
            extra as com.appodeal.ads.T_2?,
            signal as LoadRequest?
        )
    }

    override fun bind(name: Identifier?, value: ConstantValue?) {
        (items as ArgumentCollector).bind(name, value)
    }

    override fun link(name: Identifier?, enumClass: ClassReference?, entry: Identifier?) {
        (items as ArgumentCollector).link(name, enumClass, entry)
    }

    override fun assign(name: Identifier?, value: Any?) {
        (items as ArgumentCollector).assign(name, value)
    }

    /**
     * Maps the item to an image source and loads it with the options in extra. The context comes
     * from the weak reference in binaries; if that reference is unset or cleared,
     * IllegalStateException is thrown instead.
     */
    override fun b(item: Any) {
        val source = (signal as ItemMapper).invoke(item) as ImageSource?
        val adapter = info as DelegatingAdapter
        val contextRef = binaries as WeakReference<*>?
        if (contextRef != null) {
            val context = contextRef.get() as Context?
            if (context != null) {
                adapter.load(context, source, extra as ImageRequestOptions?)
                return
            }
        }
        throw IllegalStateException("Context not available. Did you call setContext()?")
    }

    /**
     * Looks up the entry at position in the current page. Any exception, or a missing entry,
     * yields the shared empty list rather than an error.
     */
    override fun a(position: Int): List<*> {
        try {
            val item = ListUtils.getOrNull(position, (items as PageHost).pager.current().entries)
            if (item != null) {
                return CursorUtil.wrap(item)
            }
        } catch (exc: Exception) {
        }
        return ViewModelDispatchers.empty
    }
}
