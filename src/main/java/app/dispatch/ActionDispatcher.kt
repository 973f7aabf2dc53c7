/*
 * Runs one of about thirty unrelated computations chosen by the integer kind, each of which first
 * casts the captured target to the type that branch expects. A kind paired with a target of the
 * wrong type throws ClassCastException from the cast. Some branches only read: they fetch a
 * fragment context, build serialization descriptors or hashes, or assemble analytics parameters
 * from app and session data. Others change state: they cancel jobs, read and write key-value
 * preferences for an audience share and for session counters, add a view, or send a share event.
 * Nothing is cached, so each invoke repeats its branch's work and side effects.
 */
package app.dispatch

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.analytics.ParamsProvider
import app.citations.model.CitationImage
import app.citations.ui.CitationsFragment
import app.citations.ui.CitationsLoaded
import app.collections2.ResultsAdapter
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineBuilders
import app.coroutines.CoroutineLabel
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.EmptyImage
import app.data.meta.Url
import app.datastore.ProtoRegistry
import app.descriptors.ContextualDescriptor
import app.descriptors.Descriptor
import app.descriptors.DescriptorFactory
import app.descriptors.DescriptorImpl
import app.descriptors.PolymorphicKinds
import app.descriptors.StructureKinds
import app.events.PostAction
import app.filters.FilterPanelBinding
import app.flow.FlowFactory
import app.flow.MutableStateFlowHolder
import app.format.TextLimits
import app.images.ImageUris
import app.lambdas.ElementsBuilder
import app.linkpreview.PreviewFragment
import app.menu.MenuFragment
import app.reflect.TypeReference
import app.regulator.RegulatorTask
import app.scheduling.IoScheduler
import app.serialization.DescriptorHashes
import app.serialization.ObjectTypeSerializer
import app.serializers.PolymorphicTypeSerializer
import app.share.CitationSharePayload
import app.share.ShareAction
import app.tasks.TaskRunner
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.Appodeal
import com.appodeal.ads.O_2
import com.appodeal.ads.Q
import com.appodeal.ads.adapters.bidon.BidonNetwork
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.d1_2
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.p2_2
import com.appodeal.ads.w0_2
import java.util.Random
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.bidon.sdk.ads.banner.render.AdRendererImpl
import org.bidon.sdk.databinders.location.LocationDataSourceImpl
import org.bidon.sdk.utils.di.InstanceType
import org.bidon.sdk.utils.keyvaluestorage.KeyValueStorageImpl
import org.json.JSONArray
import org.json.JSONObject
import premium.PremiumFragment
import premium.PremiumFragment2

// Deferred computation over a captured target; kind selects which one runs.
class ActionDispatcher(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * Each call recomputes its result. Branches that only cause side effects return Unit, so the
     * when expression always yields a value.
     */
    override fun invoke(): Any? = when (kind) {
        // Kind 0 hands back the captured target unchanged, with no cast.
        ORIGINAL -> target
        1 -> {
            (target as Runnable).run()
            Unit
        }
        // Kinds 2, 4, 23 and 24 return the fragment's context, and requireContext throws
        // IllegalStateException while the fragment is not attached.
        2 -> (target as PreviewFragment).requireContext()
        3 -> (target as io.sentry.internal.debugmeta.c_2).open(":memory:")
        4 -> (target as MenuFragment).requireContext()
        // When job is null the safe call cancels nothing, and the branch still returns Unit.
        5 -> {
            (target as TaskRunner).job?.cancel(null)
            Unit
        }
        6 -> {
            val serializer = target as PolymorphicTypeSerializer
            // Builds an open polymorphic descriptor with no type-parameter descriptors, then wraps
            // it together with the serializer's baseClass as a ContextualDescriptor.
            val descriptor = DescriptorFactory.build(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKinds.OPEN,
                arrayOf<Descriptor>(),
                ElementsBuilder(serializer, 7)
            )
            val baseClass: KClass<*> = serializer.baseClass
            ContextualDescriptor(descriptor, baseClass)
        }
        // Only the first element is read; an empty list throws IndexOutOfBoundsException.
        7 -> ((target as ArrayList<*>)[0] as TypeReference).resolve()
        8 -> {
            val descriptor = target as DescriptorImpl
            // The hash covers both the descriptor and its typeParameters.
            DescriptorHashes.hashCodeOf(descriptor, descriptor.typeParameters)
        }
        // The Unit descriptor uses the object structure kind and has no type-parameter
        // descriptors.
        9 -> DescriptorFactory.build(
            "kotlin.Unit",
            StructureKinds.OBJECT,
            arrayOf<Descriptor>(),
            ElementsBuilder(target as ObjectTypeSerializer, 9)
        )
        10 -> kotlin.jvm.internal.m_2.R(target as Array<Any?>)
        // A new iterator is returned on every call.
        11 -> (target as Iterable<*>).iterator()
        // The result of casting source to Q is discarded, so the cast only enforces the type and
        // throws if it does not match.
        12 -> {
            (target as ParamsProvider).source as Q
            val appContext: Context? = com.appodeal.ads.context.g_2.b.a.b
            val packageInfo: PackageInfo? =
                if (appContext != null) com.appodeal.ads.utils.app.a_2.g.getPackageInfo(appContext) else null
            // Without a context or package info, the name and version stay null and the version
            // code becomes 0. The nulls reach GeneralParams as the literal string "null".
            val (packageName, versionName, versionCode) = if (packageInfo != null) {
                Triple(packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode)
            } else {
                Triple(null, null, 0)
            }
            val session = com.appodeal.ads.utils.session.k.b.a.a()
            val ifa = w0_2.f.getId()
            // With no session, the id falls back to 0 and the uuid to the text "null".
            val sessionId = session?.b?.a_6?.toLong() ?: 0L
            val sessionUuid = session?.b?.b ?: "null"
            // When resumedAt is 0, no running interval is added; otherwise the time elapsed since
            // resumedAt is added to current.f. For example, resumedAt 10000, elapsedRealtime 15000
            // and f 2000 give 7000.
            val sessionUptime = if (session != null) {
                val current = session.b
                val resumedAt = current.h
                (if (resumedAt == 0L) 0L else SystemClock.elapsedRealtime() - resumedAt) + current.f
            } else {
                0L
            }
            val sessionTimestamp = session?.b?.d ?: 0L
            // Uses the same running interval as sessionUptime, but adds session.a.c instead of
            // current.f.
            val appUptime = if (session != null) {
                val current = session.b
                val base = session.a.c
                (if (current.h == 0L) 0L else SystemClock.elapsedRealtime() - current.h) + base
            } else {
                0L
            }
            val appUptimeM = session?.a() ?: 0L
            // Arguments are positional, so their order must match the GeneralParams constructor.
            // Appodeal.getSegmentId is read at the moment of the call.
            GeneralParams(
                ifa,
                sessionId,
                sessionUuid,
                sessionUptime,
                sessionTimestamp,
                appUptime,
                appUptimeM,
                packageName ?: "null",
                versionName ?: "null",
                versionCode,
                Appodeal.getSegmentId()
            )
        }
        13 -> BidonNetwork.a(target as AdNetworkInitializationListener)
        14 -> com.appodeal.ads.context.b_2(target as FilterPanelBinding)
        15 -> {
            val nativeAd = target as com.appodeal.ads.nativead.a_2
            p2_2(nativeAd, nativeAd.a, nativeAd.c, nativeAd.d, nativeAd.e)
        }
        16 -> {
            (target as O_2).invoke()
            Unit
        }
        17 -> {
            val vv = (target as com.appodeal.ads.nativead.d_2)
            // The -1 arguments are MATCH_PARENT, so the overlay fills the parent less an equal
            // margin on every side.
            val view: View = RelativeLayout(vv.context)
            val layoutParams: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(-1, -1)
            val margin = com.appodeal.ads.nativead.e_2.a
            layoutParams.setMargins(margin, margin, margin, margin)
            view.layoutParams = layoutParams
            val left: StateListDrawable = StateListDrawable()
            // Alpha 100 is on the 0–255 drawable scale.
            left.alpha = 100
            val pressedState = intArrayOf(android.R.attr.state_pressed)
            val colorDrawable = ColorDrawable(0)
            // The pressed state is added before the empty state set. StateListDrawable picks the
            // first matching entry, and an empty set matches every state, so reversing the order
            // would hide the pressed entry.
            left.addState(pressedState, colorDrawable)
            left.addState(intArrayOf(), ColorDrawable(0))
            view.background = left
            // The overlay is attached to vv before it is returned.
            vv.addView(view)
            view
        }
        18 -> RegulatorTask(target as com.appodeal.ads.regulator.shared.b_2, 1)
        19 -> {
            val storage = (target as com.appodeal.ads.segments.b_2).a
            val keyValueStorage = storage.a
            // -1 marks a missing value, because a stored share is never -1.
            val storedPart = keyValueStorage.b(com.appodeal.ads.storage.c_2.Default).getInt("part_of_audience", -1)
            val partOfAudience: Int? = if (storedPart == -1) null else storedPart
            if (partOfAudience != null) {
                partOfAudience
            } else {
                // nextInt(100) + 1 gives a value from 1 to 100, which never equals the -1 marker.
                // The new value is returned without waiting for the launched write to finish.
                val generatedPart = Random().nextInt(100) + 1
                val writer = storage.a
                CoroutineBuilders.launch(
                    writer.b.value as CoroutineScope, null, null,
                    com.appodeal.ads.storage.i_2(writer, generatedPart, null, 1), 3
                )
                generatedPart
            }
        }
        // The scope combines the storage's context value with the label "AdpKeyValueStorage".
        20 -> CoroutineBuilders.createScope(
            ((target as com.appodeal.ads.storage.m_2).a.value as kotlinx.coroutines.c_2)
                .plus(CoroutineLabel("AdpKeyValueStorage"))
        )
        21 -> {
            val sessionsInteractor = target as com.appodeal.ads.utils.session.j_2
            val store = sessionsInteractor.e
            // The limit is read once from the state holder for each invocation.
            val sessionsLimit = ((sessionsInteractor.a.f as MutableStateFlowHolder).value as Number).toInt()
            val storage = (store.interactor as com.appodeal.ads.regulator.usecases.b_2).b as com.appodeal.ads.storage.p_2
            val launchStorage = storage.a
            val countersStorage = storage.a
            val defaultPrefs = com.appodeal.ads.storage.c_2.Default
            // The contains check tells a missing key apart from a stored 0, which getLong alone
            // cannot do.
            val firstLaunchTime: Number? =
                if (!launchStorage.b(defaultPrefs).contains("first_ad_session_launch_time")) {
                    null
                } else {
                    launchStorage.b(defaultPrefs).getLong("first_ad_session_launch_time", 0L)
                }
            val appSession = if (firstLaunchTime != null) {
                val launchTime = firstLaunchTime.toLong()
                val sessionId = countersStorage.b(defaultPrefs).getLong("session_id", 0L).toInt()
                val appUptime = countersStorage.b(defaultPrefs).getLong("app_uptime", 0L)
                val appUptimeM = countersStorage.b(defaultPrefs).getLong("app_uptime_m", 0L)
                com.appodeal.ads.utils.session.a_2(appUptime, appUptimeM, sessionId, launchTime)
            } else {
                // On the first run, the launch time is stored and the counters are zeroed. apply
                // writes asynchronously, so the returned session mirrors those values directly
                // rather than reading them back.
                val currentTimeMillis = System.currentTimeMillis()
                countersStorage.b(defaultPrefs).edit()
                    .putLong("first_ad_session_launch_time", currentTimeMillis)
                    .putLong("session_id", 0L)
                    .putLong("app_uptime", 0L)
                    .putLong("app_uptime_m", 0L)
                    .apply()
                com.appodeal.ads.utils.session.a_2(0L, 0L, 0, currentTimeMillis)
            }
            // Passes one more than appSession.a_6, so a stored session_id of 4 yields 5.
            val initialSession = com.appodeal.ads.utils.session.a_2.a(appSession, appSession.a_6 + 1, 0L, 0L, 14)
            logInternal("SessionsInteractor", "Initial $initialSession")
            val sessionStorage = storage.a
            val storedUuid: String? = sessionStorage.b(defaultPrefs).getString("session_uuid", null)
            // A missing or blank stored uuid means there is no last session to carry over.
            val lastSession = if (storedUuid != null && !storedUuid.isBlank()) {
                val sessionId = sessionStorage.b(defaultPrefs).getLong("session_id", 0L).toInt()
                val startTs = sessionStorage.b(defaultPrefs).getLong("session_start_ts", 0L)
                val startTsM = sessionStorage.b(defaultPrefs).getLong("session_start_ts_m", 0L)
                val uptime = sessionStorage.b(defaultPrefs).getLong("session_uptime", 0L)
                val uptimeM = sessionStorage.b(defaultPrefs).getLong("session_uptime_m", 0L)
                com.appodeal.ads.utils.session.b_2(sessionId, storedUuid, startTs, startTsM, uptime, uptimeM, 0L, 0L, 0L)
            } else {
                null
            }
            val previousSessions = if (lastSession != null) listOf(lastSession) else emptyList()
            // A missing or malformed stored array counts as no stored sessions.
            val storedSessions = runCatching {
                val sessionsJson = storage.a.b(defaultPrefs).getString("sessions_array", null)
                val sessions = ArrayList<com.appodeal.ads.utils.session.b_2>()
                for (item in JSONArray(sessionsJson).asList()) {
                    // Entries for which b returns null are skipped rather than failing the whole
                    // list.
                    val session = com.appodeal.ads.regulator.usecases.b_2.b(item as JSONObject)
                    if (session != null) {
                        sessions.add(session)
                    }
                }
                logInternal("SessionStorageInteractor", "Sessions list retrieved: $sessions")
                sessions
            }.getOrNull()
            // The last session is appended after the stored ones and only the newest sessionsLimit
            // entries are kept. For example, 5 stored plus 1 with a limit of 3 keeps the final
            // three of the six. A limit of 0 keeps none, and a negative limit makes takeLast throw
            // IllegalArgumentException.
            val sessions = (storedSessions ?: emptyList()).plus(previousSessions).takeLast(sessionsLimit)
            val currentTimeMillis = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val sessionNumber = initialSession.a_6
            val uuid = UUID.randomUUID().toString()
            // The current session gets a fresh random uuid and starts at the current wall-clock
            // and elapsed-realtime readings, with zero uptimes.
            val currentSession = com.appodeal.ads.utils.session.b_2(
                sessionNumber, uuid, currentTimeMillis, elapsedRealtime, 0L, 0L, currentTimeMillis, elapsedRealtime, 0L
            )
            val sessionState = com.appodeal.ads.utils.session.c_2(initialSession, currentSession, sessions)
            AppDispatchers.defaultDispatcher
            // Saving the session state runs on an IO-dispatched scope, and the flow is returned
            // without waiting for the save.
            CoroutineBuilders.launch(
                CoroutineBuilders.createScope(IoScheduler.instance.plus(CoroutineLabel("ApdSessionsInteractor"))),
                null, null, d1_2(store, sessionState, null, 8), 3
            )
            // The returned flow starts out holding sessionState.
            FlowFactory.create(sessionState)
        }
        22 -> {
            (target as ResultsAdapter).scope.invoke()
            Unit
        }
        23 -> (target as PremiumFragment).requireContext()
        24 -> (target as PremiumFragment2).requireContext()
        25 -> {
            // An event is sent only when the state is CitationsLoaded and its data is non-null;
            // otherwise the branch returns Unit without doing anything.
            val fragment = target as CitationsFragment
            val viewModel = fragment.viewModel
            val context = fragment.requireContext()
            val value = viewModel.state.value
            val loaded = if (value is CitationsLoaded) value else null
            if (loaded != null) {
                val details = loaded.data
                if (details != null) {
                    val citation = details.citation
                    // A citation without images falls back to EmptyImage, which reaches the else
                    // case of the image-uri mapping.
                    val firstImage = details.images.firstOrNull() as CitationImage?
                    val imageSource = if (firstImage != null) firstImage.image else EmptyImage
                    val events = viewModel.events
                    ProtoRegistry.extensionRegistry
                    val externalId = citation.id.toString()
                    // Text is capped at 300 and the author at 200 through TextLimits.truncate
                    // before being shared.
                    val text = TextLimits.truncate(300, citation.text)
                    val author = TextLimits.truncate(200, citation.author)
                    // Only Asset, Url and DrawableResId sources produce a uri; any other source
                    // gives null.
                    val imageUri = when (imageSource) {
                        is Asset -> ImageUris.fromAsset(imageSource)
                        is Url -> imageSource.value
                        is DrawableResId -> ImageUris.fromDrawable(imageSource, context)
                        else -> null
                    }
                    // A null uri is sent as an empty string.
                    val payload = CitationSharePayload(8, externalId, text, author, imageUri ?: "")
                    events.send(PostAction(ShareAction(payload), null))
                }
            }
            Unit
        }
        // Kinds 26 to 28 hand the cast target to a static helper and return its result.
        26 -> AdRendererImpl.f(target as Function0<*>)
        27 -> LocationDataSourceImpl.a(target as LocationDataSourceImpl)
        28 -> InstanceType.Singleton.a(target as InstanceType.Singleton)
        else -> KeyValueStorageImpl.a(target as KeyValueStorageImpl)
    }

    /**
     * Names kind 0, the identity case, so it stands apart from the numbered computations.
     */
    companion object {
        private const val ORIGINAL = 0
    }
}
