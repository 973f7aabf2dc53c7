package app.ui.adaptive

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.AdsManager
import app.ads2.AdsStorage
import app.ads2.ConsentManager
import app.analytics.AnalyticsManager
import app.connectivity.NetworkStateMonitor
import app.dialog2.ContainerFragment
import app.dialog2.DialogFragmentWrapper
import app.flow2.SingleJobLauncher
import app.pack.PremiumPackManager
import androidx.fragment.app.Fragment
import com.app.ui.AdaptiveActivity
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation.NavigationScreen
import app.dispatch.RequestDispatcher

/**
 * The dispatchers come from the constructor; the other dependencies are field-injected afterwards
 * and fetched lazily through get().
 */
class MainViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    @Inject
    lateinit var primaryManager: dagger.Lazy<PremiumPackManager>

    @Inject
    lateinit var consentManager: dagger.Lazy<ConsentManager>

    @Inject
    lateinit var connectivityRepository: dagger.Lazy<NetworkStateMonitor>

    @Inject
    lateinit var adsManager: dagger.Lazy<AdsManager>

    @Inject
    lateinit var analyticsManagerInitializationWrapper: SingleJobLauncher

    /**
     * Cancelled in onCleared so a pending detail navigation does not outlive this view model.
     */
    var detailNavJob: Job? = null

    var pendingId: Int? = null

    val lifecycleHandler = AdsStorage()
    val pauseGate = RequestDispatcher(ioDispatcher)
    private val stateScope = MutableStateFlow<RowItem>(EmptyRowItem)
    val destinations: StateFlow<RowItem> = stateScope.asStateFlow()
    private val pendingActions = mutableMapOf<Any, Any>()

    override fun onCleared() {
        detailNavJob?.cancel(null)
    }

    // Logs the screen view, then the screen's own event if it has one.
    fun trackScreenView(screen: NavigationScreen) {
        // Runs on ioDispatcher and suspends until analytics is ready, so early calls wait rather
        // than being dropped.
        viewModelScope.launch(ioDispatcher) {
            val analytics = analyticsManagerInitializationWrapper.managerFlow.first() as AnalyticsManager
            val screenName = screen.analyticsEvent.screenName
            val screenClass = screen.fragmentClass().simpleName
            val bundle = Bundle()
            bundle.putString("screen_name", screenName)
            bundle.putString("screen_class", screenClass)
            analytics.analytics.logEvent("screen_view", bundle)
            val eventName = screen.analyticsEvent.eventName
            if (eventName != null) {
                val params = screen.analyticsEvent.params
                analytics.analytics.logEvent(eventName, params)
            }
        }
    }

    fun hideBanner(group: ViewGroup) {
        adsManager.get()
        // The label is looked up in the parent only when the parent is a ViewGroup.
        val parent = group.parent
        val view: View? = if (parent is ViewGroup) parent else null
        if (view != null) {
            val label = view.findViewById<View>(2131363153)
            if (label != null) {
                label.visibility = View.GONE
            }
        }
        // Clearing the children and setting GONE also removes the container's layout space.
        group.removeAllViews()
        group.visibility = View.GONE
    }

    /**
     * The tab shown, by its menu item id; kept across recreation.
     */
    var selectedTabId: Int? = null

    /**
     * Per tab id: whether its detail pane held a screen, and whether the entry was written by a
     * tab switch (true) or by onPause (false).
     */
    val tabStates = mutableMapOf<Int, Pair<Boolean, Boolean>>()

    /**
     * The screen of the dialog shown last.
     */
    var pendingDialog: NavigationScreen? = null

    private var mainScreen: NavigationScreen? = null
    private val detailScreens = ArrayList<NavigationScreen>()
    private var startJob: Job? = null

    /**
     * Starts the activity's background work once per view model: the connectivity-driven consent
     * flow, the install referrer, and the banner area once ads are configured.
     */
    fun initJob(activityRef: WeakReference<AdaptiveActivity>) {
        if (startJob != null) return
        val ref = WeakReference<android.app.Activity>(activityRef.get())
        startJob = viewModelScope.launch {
            launch { ConnectivityObserver(this@MainViewModel, ref).run() }
            launch { InstallReferrerFetcher(this@MainViewModel, ref).run() }
            launch { AdsConfigCollector(this@MainViewModel).run() }
        }
    }

    /**
     * Asks for the banner area; AdsConfigCollector calls it for each ads state.
     */
    fun showBannerArea() {
        stateScope.value = EditorViewModel
    }

    /**
     * A new banner destination replaces the one in flight: a banner job parked until the resume
     * is dropped.
     */
    fun onRouteChanged() {
        pauseGate.pending.set(null)
    }

    /**
     * Shows the banner in container; onFailure runs when nothing could be shown.
     */
    fun loadContent(activityRef: WeakReference<AdaptiveActivity>, container: ViewGroup, onFailure: () -> Unit) {
        container.visibility = View.VISIBLE
        viewModelScope.launch {
            val shown = runCatching {
                adsManager.get().showAd(
                    WeakReference<android.app.Activity>(activityRef.get()), container, onFailure, lifecycleHandler, pauseGate)
            }.isSuccess
            if (!shown) onFailure()
        }
    }

    /**
     * A posted notification of the given type was handed to the system.
     */
    fun onNotificationDismissed(type: String) {
        viewModelScope.launch(ioDispatcher) {
            val analytics = analyticsManagerInitializationWrapper.managerFlow.first() as AnalyticsManager
            val bundle = Bundle()
            bundle.putString("type", type)
            analytics.analytics.logEvent("notification_dismissed", bundle)
        }
    }

    /**
     * A main (tab) screen was opened: it replaces the main screen and the detail screens.
     */
    fun selectScreen(screen: NavigationScreen) {
        mainScreen = screen
        detailScreens.clear()
    }

    /**
     * A screen was opened in the detail pane.
     */
    fun addScreen(screen: NavigationScreen) {
        detailScreens.add(screen)
    }

    /**
     * The screen a resumed fragment was opened for: the dialog screen for the dialog hosts,
     * otherwise the last main or detail screen of the fragment's class.
     */
    fun screenFor(fragment: Fragment): NavigationScreen? {
        if (fragment is DialogFragmentWrapper || fragment is ContainerFragment) return pendingDialog
        return (listOfNotNull(mainScreen) + detailScreens).lastOrNull { it.fragmentClass() == fragment.javaClass }
    }
}
