package app.language

import Fc.D_2
import Fc.M_2
import Fc.v_2
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.InstallFailureListener
import app.callbacks.ResumeHandler
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.requests.PendingRequestQueue
import app.strings.LocalizedStrings
import app.tasks.SuccessListenerAdapter
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import r5.game.library.R

class LanguageSyncObserver(
    val context: Context,
    val preferences: AppPreferences,
    val stringResolver: LocalizedStrings,
    val splitInstallManager: N6.b_2,
    val dispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver {
    val scope = D_2.c()
    val pendingRequests = PendingRequestQueue(1)
    val requestChannel: Hc.h_2 = kotlin.jvm.internal.D_2.a(0, 7, null)
    val mutex: Oc.c_2 = Oc.d_2.a()
    val stateFlows = LinkedHashMap<ModuleId, MutableStateFlow<InstallState>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        D_2.x(D_2.b(dispatcher.plus(scope)), null, null, OnCreateTask(this, null), 3)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Registering here and unregistering in onStop keeps each start/stop cycle to a single
        // registration.
        splitInstallManager.a(this)
        D_2.x(D_2.b(dispatcher.plus(scope)), M_2.a, null, OnStartTask(this, null), 2)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        splitInstallManager.e(this)
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        requestChannel.i(null)
        D_2.k(scope)
        super.onDestroy(owner)
    }

    fun emitStates(modules: Iterable<ModuleId>, state: InstallState) {
        D_2.x(D_2.b(dispatcher.plus(scope)), null, null, EmitStatesTask(modules, this, state, null), 3)
    }

    fun handleSessionState(state: Any) {
        val sessionState = state as N6.d_2
        // Language and feature ids go into one LinkedHashSet, so an id reported twice gets one
        // state and the report order is kept.
        val ids = LinkedHashSet<ModuleId>()
        ids.addAll(sessionState.d().map { LanguageId(com.bumptech.glide.e_2.x(it)) })
        ids.addAll(sessionState.e().map { DynamicFeature(it) })

        // Maps the reported session status to the state of every affected item.
        val finalState = when (sessionState.g()) {
            2 -> {
                val progress =
                    if (sessionState.h() != 0L) (sessionState.a() * 100 / sessionState.h()).toInt() else 0
                Downloading(progress)
            }

            3 -> Downloading(100)
            4 -> Installed
            5 -> InstallTask
            6 -> ErrorStatus(describeErrorCode(sessionState.c()))
            // Statuses 7 and 9 share one generic service message.
            7, 9 -> ErrorStatus(stringResolver.getString(R.string.service_error))
            8 -> RequiresUserConfirmation(sessionState)
            else -> LoadedPurchases
        }

        emitStates(ids, finalState)
    }

    fun requestUserConfirmation(fragment: Fragment, sessionState: N6.d_2) {
        N6.o_2.O(splitInstallManager, sessionState, fragment)
    }

    fun isImagesOfflineEnabled(): Boolean {
        val prefs = preferences as AppPreferences2
        val langSuffix = context.getString(
            R.string.images_offline,
            prefs.language().code
        )
        // Both checks must pass: the name built from the current language must be in d(), and the
        // "images_offline" preference, which defaults to false, must be set.
        return splitInstallManager.d().contains(langSuffix) &&
                prefs.sharedPreferences.getBoolean("images_offline", false)
    }

    suspend fun requestSplitInstall(modules: List<ModuleId>) {
        val installed = collectInstalledItems()
        val relevant: List<ModuleId> = Xa.m_2.X0(Xa.m_2.T0(Xa.m_2.a1(installed), modules))
        emitStates(relevant, LoadedPurchases)

        val builder = io.sentry.internal.debugmeta.c_2.n()
        relevant.forEach {
            when (it) {
                is LanguageId -> {
                    // This id-to-tag table also appears in getLanguageLabel, and the two must stay
                    // in step. Ids with no entry, such as 2, 9 and 12, fall back to "en".
                    val lang = when (it.id) {
                        1 -> "ru"
                        3 -> "de"
                        4 -> "pt"
                        5 -> "fr"
                        6 -> "it"
                        7 -> "es"
                        8 -> "ja"
                        10 -> "sv"
                        11 -> "in"
                        13 -> "tr"
                        14 -> "no"
                        15 -> "pl"
                        else -> "en"
                    }
                    val locale = Locale.forLanguageTag(lang)
                    com.bumptech.glide.e_2.y(it.id)
                    builder.c(locale)
                }

                is DynamicFeature -> builder.d(it.name)
                else -> throw v_2(0.toShort())
            }
        }

        val request = builder.f()
        // Suspends until the task's success or failure listener resumes it. The failure listener
        // also gets the relevant list.
        suspendCoroutine<Unit> { continuation ->
            val task = splitInstallManager.b(request)
            task.addOnSuccessListener(
                SuccessListenerAdapter(
                    ResumeHandler(
                        continuation,
                        6
                    ),
                    5
                )
            )
                .addOnFailureListener(InstallFailureListener(this, relevant, continuation, 8))
        }
    }

    suspend fun flushPendingRequests() {
        val queue = pendingRequests.queue
        val drained = ArrayList<List<ModuleId>>()
        while (!queue.isEmpty()) {
            val request = queue.poll()
            // The null check covers poll() finding the queue empty after isEmpty() returned false.
            if (request != null) {
                drained.add(request)
            }
        }
        // All queued batches are flattened in poll order and sent as one message. An empty queue
        // sends an empty list.
        requestChannel.m(Xa.m_2.p0(drained.flatMap { it }))
    }

    fun collectInstalledItems(): LinkedHashSet<ModuleId> {
        val installed = LinkedHashSet<ModuleId>()
        installed.addAll(splitInstallManager.f().map { LanguageId(com.bumptech.glide.e_2.x(it)) })
        installed.addAll(splitInstallManager.d().map { DynamicFeature(it) })
        // This also marks every installed item as InstallTask as a side effect.
        emitStates(installed, InstallTask)
        return installed
    }

    suspend fun getStateFlow(id: ModuleId): StateFlow<InstallState> {
        val flow = getOrCreateStateFlow(id)

        return Ic.s_2.h(flow)
    }

    fun getLanguageLabel(languageId: Int): String {
        val langCode = when (languageId) {
            1 -> "ru"
            3 -> "de"
            4 -> "pt"
            5 -> "fr"
            6 -> "it"
            7 -> "es"
            8 -> "ja"
            10 -> "sv"
            11 -> "in"
            13 -> "tr"
            14 -> "no"
            15 -> "pl"
            else -> "en"
        }
        return getLocalizedLanguageName(langCode)
    }

    fun getLocalizedLanguageName(langCode: String): String {
        // This uses the same format string as isImagesOfflineEnabled, so a language label matches
        // the name looked up in d().
        return context.getString(R.string.images_offline, langCode)
    }

    suspend fun getOrCreateStateFlow(id: ModuleId): MutableStateFlow<InstallState> {
        // Holding the mutex around getOrPut gives every caller for an id the same flow. The
        // finally block releases it even if creation throws.
        mutex.a()
        try {
            return stateFlows.getOrPut(id) {
                Ic.s_2.c(InitialState)
            }
        } finally {
            mutex.b(null)
        }
    }

    fun describeErrorCode(errorCode: Int): String {
        return when (errorCode) {
            -15 -> "App not owned"
            -14 -> "Play Store not found"
            -6 -> "Network error"
            -4 -> "Session not found"
            -13 -> "SplitCompat copy error"
            -12 -> "SplitCompat emulation error"
            -11 -> "SplitCompat verification error"
            -8 -> "Incompatible with existing session"
            -3 -> "Invalid request"
            -5 -> "API not available"
            -100 -> "Internal error"
            0 -> "No error"
            -10 -> "Insufficient storage"
            -2 -> "Module unavailable"
            -7 -> "Access denied"
            -1 -> "Active sessions limit exceeded"
            else -> "Unknown error code: $errorCode"
        }
    }


}
