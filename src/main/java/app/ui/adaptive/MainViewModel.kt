package app.ui.adaptive

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.AdsManager
import app.ads2.AdsStorage
import app.ads2.ConsentManager
import app.connectivity.NetworkStateMonitor
import app.flow2.SingleJobLauncher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation.NavigationScreen
import network.RequestDispatcher

/**
 * The dispatchers come from the constructor; the other dependencies are field-injected afterwards
 * and fetched lazily through get().
 */
class MainViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    @Inject
    lateinit var primaryManager: qa.a_2<Any>

    @Inject
    lateinit var consentManager: qa.a_2<ConsentManager>

    @Inject
    lateinit var connectivityRepository: qa.a_2<NetworkStateMonitor>

    @Inject
    lateinit var adsManager: qa.a_2<AdsManager>

    @Inject
    lateinit var analyticsManagerInitializationWrapper: SingleJobLauncher

    /**
     * Cancelled in onCleared so a pending detail navigation does not outlive this view model.
     */
    var detailNavJob: Job? = null

    var pendingId: Int? = null

    private val storage = AdsStorage()
    private val networkCache = RequestDispatcher(ioDispatcher)
    private val stateScope = MutableStateFlow<DetailState>(DetailState.Initial)
    private val stateFlow: StateFlow<DetailState> = stateScope.asStateFlow()
    private val pendingActions = mutableMapOf<Any, Any>()

    override fun onCleared() {
        detailNavJob?.cancel(null)
    }

    // Logs the screen view, then the screen's own event if it has one.
    fun trackScreenView(screen: NavigationScreen) {
        // Runs on ioDispatcher and suspends until analytics is ready, so early calls wait rather
        // than being dropped.
        viewModelScope.launch(ioDispatcher) {
            val analytics = analyticsManagerInitializationWrapper.managerFlow.first()
            val screenName = screen.analyticsInfo.screenName
            val screenClass = screen.screenClass.simpleName
            val bundle = Bundle()
            bundle.putString("screen_name", screenName)
            bundle.putString("screen_class", screenClass)
            analytics.firebaseAnalytics.a(bundle, "screen_view")
            val eventName = screen.analyticsInfo.eventName
            if (eventName != null) {
                val params = screen.analyticsInfo.params
                analytics.firebaseAnalytics.a(params, eventName)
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

}
