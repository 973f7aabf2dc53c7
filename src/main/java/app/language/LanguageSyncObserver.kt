/*
 * Tracks on-demand installation of language splits and dynamic feature modules, keeping one state
 * flow per item so other code can observe progress. Lifecycle callbacks drive it: creation and
 * start launch coroutines, and the split-install listener is registered only while the owner is
 * started. Install requests and session updates both end in emitStates, which applies an
 * InstallState to a set of items asynchronously. All launched work runs in a single supervisor
 * job, which is cancelled on destroy, and the state-flow map is guarded by a mutex.
 */
package app.language

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.locale.languageIdOf
import app.locale.localeOf
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import java.util.concurrent.ConcurrentLinkedQueue
import app.strings.LocalizedStrings
import com.google.android.play.core.splitinstall.SplitInstallManager
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.app.R

class LanguageSyncObserver(
    val context: Context,
    val preferences: AppPreferences,
    val stringResolver: LocalizedStrings,
    val splitInstallManager: SplitInstallManager,
    val dispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, SplitInstallStateUpdatedListener {
    /**
     * Each launch pairs the dispatcher with this job, so one failing coroutine does not cancel its
     * siblings, and cancelling it in onDestroy stops them all.
     */
    val scope = SupervisorJob()
    val pendingRequests = PendingRequests()
    /**
     * This is a rendezvous channel, so send suspends until some receiver takes the list.
     */
    val requestChannel = Channel<List<ModuleId>>()
    val mutex = Mutex()
    /**
     * Reached only through getOrCreateStateFlow, which holds the mutex, so concurrent callers get
     * the same flow for an item.
     */
    val stateFlows = LinkedHashMap<ModuleId, MutableStateFlow<InstallState>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        CoroutineScope(dispatcher.plus(scope)).launch { refreshInstalled() }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Session updates reach onStateUpdate only between onStart and onStop.
        splitInstallManager.registerListener(this)
        CoroutineScope(dispatcher.plus(scope)).launch { syncLanguages() }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        splitInstallManager.unregisterListener(this)
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The channel is closed before the job is cancelled, so later sends fail instead of
        // suspending.
        requestChannel.close()
        scope.cancel()
        super.onDestroy(owner)
    }

    fun emitStates(modules: Iterable<ModuleId>, state: InstallState) {
        // Fire-and-forget: the caller returns before the states are applied.
        CoroutineScope(dispatcher.plus(scope)).launch { modules.applyStates(this@LanguageSyncObserver, state) }
    }

    fun handleSessionState(state: Any) {
        // Any argument that is not a SplitInstallSessionState throws ClassCastException here.
        val sessionState = state as SplitInstallSessionState
        // Languages and modules share one set, so an item reported twice gets a single update.
        val ids = LinkedHashSet<ModuleId>()
        ids.addAll(sessionState.languages().map { LanguageId(languageIdOf(it)) })
        ids.addAll(sessionState.moduleNames().map { DynamicFeature(it) })

        // Maps the reported session status to the state of every affected item.
        val finalState = when (sessionState.status()) {
            2 -> {
                // The Long product is taken before dividing, so 512 of 2048 bytes gives 25; a zero
                // total reports 0 rather than dividing by zero.
                val progress =
                    if (sessionState.totalBytesToDownload() != 0L) (sessionState.bytesDownloaded() * 100 / sessionState.totalBytesToDownload()).toInt() else 0
                Downloading(progress)
            }

            3 -> Downloading(100)
            4 -> Installing
            5 -> Installed
            6 -> ErrorStatus(describeErrorCode(sessionState.errorCode()))
            7, 9 -> ErrorStatus(stringResolver.getString(R.string.service_error))
            // The session itself is kept so it can later be passed to requestUserConfirmation.
            8 -> RequiresUserConfirmation(sessionState)
            else -> Pending
        }

        emitStates(ids, finalState)
    }

    fun requestUserConfirmation(fragment: Fragment, sessionState: SplitInstallSessionState) {
        // requireActivity throws if the fragment is not attached.
        splitInstallManager.startConfirmationDialogForResult(sessionState, fragment.requireActivity(), CONFIRMATION_REQUEST_CODE)
    }

    fun isImagesOfflineEnabled(): Boolean {
        // This fails with ClassCastException unless the preferences object is an AppPreferences2.
        val prefs = preferences as AppPreferences2
        val langSuffix = context.getString(
            R.string.images_offline,
            prefs.language.code
        )
        // Both conditions must hold: the module named by the formatted resource is installed, and
        // the flag is set, which defaults to false.
        return splitInstallManager.installedModules.contains(langSuffix) &&
                prefs.preferences.getBoolean("images_offline", false)
    }

    suspend fun requestSplitInstall(modules: List<ModuleId>) {
        val installed = collectInstalledItems()
        // The set difference drops items that are already installed and any duplicates, so only
        // the rest are marked Pending and requested.
        val relevant: List<ModuleId> = (modules.toSet() - installed).toList()
        emitStates(relevant, Pending)

        val builder = SplitInstallRequest.newBuilder()
        relevant.forEach {
            when (it) {
                is LanguageId -> {
                    // Ids not listed fall back to "en"; for example, 3 becomes "de".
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
                    localeOf(it.id)
                    builder.addLanguage(locale)
                }

                is DynamicFeature -> builder.addModule(it.name)
            }
        }

        val request = builder.build()
        // This suspends until the start task settles. On failure the items are marked with the
        // message, or with toString when it is null, and the call still resumes normally. Success
        // means only that the session started; progress arrives later through onStateUpdate.
        suspendCoroutine<Unit> { continuation ->
            val task = splitInstallManager.startInstall(request)
            task.addOnSuccessListener { continuation.resume(Unit) }
                .addOnFailureListener { e -> emitStates(relevant, ErrorStatus(e.message ?: e.toString())); continuation.resume(Unit) }
        }
    }

    suspend fun flushPendingRequests() {
        val queue = pendingRequests.queue
        val drained = ArrayList<List<ModuleId>>()
        // The null check covers another thread draining the queue between isEmpty and poll.
        while (!queue.isEmpty()) {
            val request = queue.poll()
            if (request != null) {
                drained.add(request)
            }
        }
        // All queued lists are concatenated and sent once, even when the result is empty, which
        // suspends until a receiver takes it.
        requestChannel.send(drained.flatMap { it })
    }

    fun collectInstalledItems(): LinkedHashSet<ModuleId> {
        val installed = LinkedHashSet<ModuleId>()
        // Installed language tags are converted with languageIdOf, just as in handleSessionState.
        installed.addAll(splitInstallManager.installedLanguages.map { LanguageId(languageIdOf(it)) })
        installed.addAll(splitInstallManager.installedModules.map { DynamicFeature(it) })
        // This also marks every installed item as Installed as a side effect.
        emitStates(installed, Installed)
        return installed
    }

    suspend fun getStateFlow(id: ModuleId): StateFlow<InstallState> {
        val flow = getOrCreateStateFlow(id)

        // Callers get a read-only view, so only this class can change the state.
        return flow.asStateFlow()
    }

    fun getLanguageLabel(languageId: Int): String {
        // This repeats the id-to-code mapping in requestSplitInstall, with unlisted ids again
        // becoming "en".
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
        return context.getString(R.string.images_offline, langCode)
    }

    suspend fun getOrCreateStateFlow(id: ModuleId): MutableStateFlow<InstallState> {
        // Unlocking in finally releases the mutex even if getOrPut throws.
        mutex.lock()
        try {
            // The first request for an id creates a flow starting at InitialState, and later calls
            // return that same instance.
            return stateFlows.getOrPut(id) {
                MutableStateFlow(InitialState)
            }
        } finally {
            mutex.unlock()
        }
    }

    fun describeErrorCode(errorCode: Int): String {
        // Codes not listed produce a message that contains the raw number.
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

    override fun onStateUpdate(state: SplitInstallSessionState) {
        // The split-install manager calls this for every session update while the listener is
        // registered.
        handleSessionState(state)
    }

    /** The queued module lists flushPendingRequests sends on as one install request. */
    class PendingRequests {
        /**
         * A concurrent queue lets any thread add lists without locking.
         */
        val queue = ConcurrentLinkedQueue<List<ModuleId>>()
    }

    companion object {
        /**
         * The request code passed to the confirmation dialog.
         */
        const val CONFIRMATION_REQUEST_CODE = 1
    }
}
