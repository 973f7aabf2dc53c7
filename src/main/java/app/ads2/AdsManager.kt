/*
 * Sets up, holds and shows the app's ads: interstitial and rewarded ad lists, a timed banner slot,
 * and a rewarded-ads offer dialog that can end in access to a feature. adsStateFlow rebuilds both
 * ad lists whenever connection, consent or access state emits, loading the ads config first and
 * creating one ad for each enabled network that the rule names and a registered network matches.
 * showRewardedAd takes the first loaded rewarded ad from that list and grants access on success.
 * showRewardedAdsDialog wraps that in a dialog and turns the outcome into AccessGranted,
 * AccessDenied or an ErrorState. Each list is replaced under its own monitor lock, and
 * getLoadedRewardedAd copies the rewarded list under that same lock.
 */
package app.ads2

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.R
import app.ads.banner.CrossPromoAdLoader
import app.analytics.AnalyticsManager
import app.billing.BillingRepository
import app.billing.RewardedDialogPrefs
import app.connectivity.NetworkStateMonitor
import app.coroutines.runWithCleanup
import app.dispatch.RequestDispatcher
import app.flow2.SingleJobLauncher
import app.links.LinksStore
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import appsettings.AppSettings
import app.strings.LocalizedStrings
import tracking.AdsTracker
import app.ui.requireLifecycleOwner
import com.ads.models.AdsNetworksRule
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import rewards.AdNetwork3
import rewards.AdRequest2
import rewards.AdResult
import rewards.BannerAd
import rewards.InterstitialAdapter
import rewards.RewardFailed
import rewards.RewardSuccess
import rewards.RewardedAd2
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

class AdsManager(
	val appConfig: NetworkStateMonitor,
	val preferences: AppPreferences,
	billing: BillingRepository,
	val networkProvider: BillingRepository, val strings: LocalizedStrings,
	val adsSettings: RemoteConfig,
	val eventTracker: SingleJobLauncher,
	val adsTracker: AdsTracker,
	val helper: LinksStore,
	consentManager: ConsentManager3, val rewardManager: NavigationManager,
	private val rewardedDialogPrefs: RewardedDialogPrefs,
	val dependencies: AppSettings,
	val scope: CoroutineScope,
	val ioDispatcher: CoroutineDispatcher,
	val backgroundDispatcher: CoroutineDispatcher,
	val defaultDispatcher: CoroutineDispatcher
) {

	/**
	 * getLoadedRewardedAd returns null while this is false, whatever the rewarded list holds; it
	 * is volatile so a write on one thread is seen by readers on others.
	 */
	@Volatile
	var ready: Boolean = false

	/**
	 * Read by both fill methods; while null they leave their lists empty.
	 */
	var adsRule: AdsNetworksRule? = null

	var loadedAds: List<AdsNetworksRule> = ArrayList()

	val interstitialAds = ArrayList<InterstitialAdapter>()

	private val rewardedAds = ArrayList<RewardedAd2>()

	val interstitialClassMap = HashMap<String, AdNetwork3>()

	val bannerClassMap = HashMap<String, AdNetwork3>()

	/**
	 * Keyed by the classname in the ads rule; a rule entry whose classname has no entry here gets
	 * no ad and no log line.
	 */
	val interstitialNetworkByName = HashMap<String, AdNetwork3>()
	val rewardedNetworkByName = HashMap<String, AdNetwork3>()

	val dismissedIds = HashSet<AdNetwork3>()

	val adsLoaderHelper =
		CrossPromoAdLoader(
			dependencies,
			preferences,
			adsSettings,
			eventTracker,
			appConfig
		)

	/**
	 * Once all three flows have emitted, the lambda reruns on every emission from any of them, so
	 * the ad lists are rebuilt each time. It runs on backgroundDispatcher, stops 300 ms after the
	 * last collector leaves, and starts as InitialAdsState. The cast requires consentManager to be
	 * a ConsentManagerImpl, or construction throws.
	 */
	val adsStateFlow =
		combine(appConfig.connectionState, (consentManager as ConsentManagerImpl).consentState,
			networkProvider.accessFlow.asStateFlow()) { _, _, _ ->
			// The ads config is read on the first build; the networks it names are set up then.
			loadAdsConfig()
			fillInterstitialAdsNetworks()
			fillRewardedAds()
			InitialAdsState
		}
			.flowOn(backgroundDispatcher)
			.stateIn(scope, SharingStarted.WhileSubscribed(300L), InitialAdsState)
	val lock = Mutex()

	private suspend fun fillInterstitialAdsNetworks() {
		// Clearing before the rule check means a null adsRule leaves an empty list, not the
		// previous one.
		synchronized(interstitialAds) { interstitialAds.clear() }
		val rule = adsRule ?: return
		val builtAds = ArrayList<InterstitialAdapter>()
		// Ascending eCPM, so with entries at 0.5 and 2.0 the 0.5 ad is created and listed first.
		val sortedNetworks = rule.adsNetworksInterstitial.sortedBy { it.ecpm }
		val networks =
			sortedNetworks.mapNotNull { it.takeIf { it.isDisabled.not() } }
		networks.forEach {
			val network = interstitialNetworkByName[it.classname] ?: return@forEach
			// A failing network is logged and skipped, the others are still created
			try {
				builtAds += network.createInterstitial(
					context = dependencies.context,
					unitId = it.params.unitId,
					analyticsManager = withContext(backgroundDispatcher) {
						AnalyticsManager(FirebaseAnalytics.getInstance(dependencies.context))
					},
					tracker = adsTracker, resources = strings, scope = scope,
					ioDispatcher = ioDispatcher
				)
			} catch (e: Throwable) {
				Log.e("AdsManager", "fillInterstitialAdsNetworks failed interstitialAdsNetworks: $builtAds", e)
			}
		}
		// Ads are built into a local list and swapped in as one locked step, so a reader holding
		// the same lock sees either the emptied list or the complete one.
		synchronized(interstitialAds) {
			interstitialAds.clear()
			interstitialAds.addAll(builtAds)
		}
	}

	private suspend fun fillRewardedAds() {
		// Same flow as fillInterstitialAdsNetworks: emptied first, rebuilt in ascending eCPM
		// order, failures logged and skipped, then swapped in under the lock.
		synchronized(rewardedAds) { rewardedAds.clear() }
		val rule = adsRule ?: return
		val builtAds = ArrayList<RewardedAd2>()
		val sortedNetworks = rule.adsNetworksRewarded.sortedBy { it.ecpm }
		val networks =
			sortedNetworks.mapNotNull { it.takeIf { it.isDisabled.not() } }
		networks.forEach {
			val network = rewardedNetworkByName[it.classname] ?: return@forEach
			try {
				builtAds += network.createRewarded(context = dependencies.context,
					unitId = it.params.unitId,
					userEmail = preferences.deviceId,
					analyticsManager = withContext(backgroundDispatcher) {
						AnalyticsManager(FirebaseAnalytics.getInstance(dependencies.context))
					},
					tracker = adsTracker, resources = strings,
					scope = scope, ioDispatcher = ioDispatcher)
			} catch (e: Throwable) {
				Log.e("AdsManager", "fillRewardedAds failed rewarded: $it", e)
			}
		}
		// getLoadedRewardedAd copies under this lock, so it never iterates a half-filled list.
		synchronized(rewardedAds) {
			rewardedAds.clear()
			rewardedAds.addAll(builtAds)
		}
	}

	/**
	 * Null before the ads config is loaded, or when no rewarded ad is loaded.
	 */
	fun getLoadedRewardedAd(): RewardedAd2? =
		if (ready.not()) null
		else synchronized(rewardedAds) { rewardedAds.toList() }.find { rewardedAd -> rewardedAd.isLoaded() }

	suspend fun showAd(
		activityRef: WeakReference<Activity>, originalView: ViewGroup,
		target: (() -> Unit)?,
		eventSource: AdEventSource, listener: RequestDispatcher) {
		// withTimeoutOrNull below cancels the banner work once this many milliseconds pass.
		val showTimeout = adsSettings.crossPromoSettings.showTimeout
		var isPausedFlag = listener.pausedFlag.get()
		var isCancelledFlag = false
		var showAdJob: Job? = null
		// The observer is kept in a local value so the cleanup block can remove the same instance.
		val lifecycleObserver = LifecycleEventObserver { _, event ->
			if (event == Lifecycle.Event.ON_DESTROY) {
				// Leaving the screen cancels the running show, and the flag lets later pause
				// events cancel it as well.
				isCancelledFlag = true
				showAdJob?.cancel()
			} else if (event == Lifecycle.Event.ON_RESUME) {
				isPausedFlag = listener.pausedFlag.get()
			}
		}
		originalView.requireLifecycleOwner().lifecycle.addObserver(lifecycleObserver)
		// Pause changes arrive through eventSource; once the screen is destroyed, any such event
		// cancels the job again.
		val pauseListener: (Boolean) -> Unit = { paused ->
			isPausedFlag = paused
			if (isCancelledFlag) showAdJob?.cancel()
		}
		eventSource.listeners.add(pauseListener)
		var bannerHeight = 4000L
		runWithCleanup(
			{
				// The job of the coroutine running this block, so the observer and listener above
				// can cancel it from outside.
				showAdJob = currentCoroutineContext()[Job]
				withTimeoutOrNull(showTimeout) {
					// The banner waits for the ads config; with none, or when its network has
					// nothing to show, target hears that the slot stays empty.
					loadAdsConfig()
					val banner = loadBanners(activityRef, originalView) { target?.invoke() } as? BannerAd
					if (banner?.show(activityRef) != true) target?.invoke()
				}
			},
			{ },
			{
				// Undoes both registrations made above and cancels the show job.
				eventSource.listeners.remove(pauseListener)
				originalView.requireLifecycleOwner().lifecycle.removeObserver(lifecycleObserver)
				showAdJob?.cancel()
			}
		)
	}

	suspend fun showRewardedAdsDialog(
		activityRef: WeakReference<Activity>, feature: Int, adRequest: AdRequest2, titleResId: Int, descriptionResId: Int,
		positiveButtonResId: Int, negativeButtonResId: Int, linkButtonResId: Int
	): Any {
		// A feature already unlocked skips the dialog entirely.
		if (networkProvider.hasAccess(feature)) {
			return AccessGranted
		}
		val activity = activityRef.get() ?: return ErrorState(strings.getDefaultMessage())
		val context = activity.applicationContext ?: return ErrorState(strings.getDefaultMessage())
		var alertDialog: AlertDialog? = null
		val alertBuilder = MaterialAlertDialogBuilder(activity)
		// The Firebase instance is fetched on backgroundDispatcher before the dialog is built.
		val analyticsManager = withContext(backgroundDispatcher) {
			AnalyticsManager(FirebaseAnalytics.getInstance(context))
		}
		// Resumes with an error text, or with null when the dialog ends without one
		val dialogTextResult = suspendCancellableCoroutine<String?> { continuation ->
			continuation.invokeOnCancellation { alertDialog?.dismiss() }
			alertBuilder.setTitle(strings.getString(titleResId))
			val viewDialog = View.inflate(context, R.layout.dialog_buy5, null)
			// The positive and negative buttons start with no listener; the positive one is
			// replaced once the dialog shows so that tapping it starts the ad without the
			// builder's automatic dismiss, while negative and neutral taps just dismiss and reach
			// the dismiss listener.
			alertBuilder.setPositiveButton(strings.getString(positiveButtonResId), null)
			alertBuilder.setNegativeButton(strings.getString(negativeButtonResId), null)
			// Only these four ordinals add a buy button with a price; any other request gets a
			// dialog without one.
			val priceType: Int? = when (adRequest.ordinal) {
				0 -> 1
				3 -> 3
				4 -> 2
				5 -> 10
				else -> null
			}
			if (priceType != null) {
				val price = networkProvider.priceOf(priceType).toString()
				alertBuilder.setNeutralButton(strings.getString(R.string.rewarded_ads_dialog_button_buy, price), null)
			}
			alertDialog = alertBuilder.create()
			viewDialog.findViewById<TextView?>(R.id.btnAction)?.run {
				setText(strings.getString(linkButtonResId))
				setTextColor((adsSettings as RemoteConfigRepository).scannerOkColor)
				setOnClickListener {
					// Each resume is guarded by isActive because the link, the ad result and the
					// dismiss can all fire and the continuation may resume only once.
					if (continuation.isActive) continuation.resume(null)
				}
			}
			viewDialog.findViewById<TextView?>(R.id.tvDescription)?.run {
				setText(descriptionResId)
			}
			alertDialog?.setView(viewDialog)
			alertDialog?.setOnShowListener {
				alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
					// Launched in the manager's scope, so the ad keeps running even if this
					// suspended call is cancelled; only a RewardFailed turns into an error text,
					// and any other result resumes with null.
					scope.launch {
						val adResult = showRewardedAd(activityRef, adRequest)
						if (continuation.isActive) {
							continuation.resume((adResult as? RewardFailed)?.message)
						}
					}
				}
			}
			alertDialog?.setOnDismissListener {
				if (continuation.isActive) continuation.resume(null)
			}
			analyticsManager.logRewardedAdsDialogShow(adRequest.id)
			rewardedDialogPrefs.saveRewardedDialogShown()
			alertDialog?.show()
		}
		// Also closes the dialog when the positive button resumed the continuation, since that
		// path does not dismiss it.
		alertDialog?.dismiss()
		if (dialogTextResult != null) return ErrorState(dialogTextResult)
		// Rechecked because a RewardSuccess in showRewardedAd has just granted access; a dismiss
		// without a reward finds no access and gives AccessDenied.
		return if (networkProvider.hasAccess(feature)) AccessGranted else AccessDenied
	}

	suspend fun showRewardedAd(
		activityRef: WeakReference<Activity>, adRequest: AdRequest2
	): AdResult {
		val loaded = getLoadedRewardedAd()
		// The fallback covers both no loaded ad and an awaitShow that yields null, and both give
		// the same load-failure text.
		val adResult = loaded?.awaitShow(activityRef) ?: RewardFailed(strings.getString(
			R.string.ad_load_failure)
		)
		if (adResult is RewardSuccess) {
			// Access is granted on backgroundDispatcher before the result is returned, so a caller
			// that checks hasAccess next already sees it.
			withContext(backgroundDispatcher) {
				networkProvider.grantRewardedAccess(adRequest.feature)
			}
		}
		return adResult
	}

	/** The ads state the main screen collects; the ad lists are rebuilt on each change. */
	val adsState get() = adsStateFlow

	/** Runs before a screen opens: shows an interstitial when one is loaded and due. */
	suspend fun handleScreenOpen(activityRef: WeakReference<Activity>) {
		// A new PollLoopCoroutine is built for each call, with this manager and the activity
		// reference.
		PollLoopCoroutine(this, activityRef).run()
	}

	/** A rewarded ad for [adRequest] without the offer dialog: the reward, or why there was none. */
	suspend fun obtainRewardedAd(activityRef: WeakReference<Activity>, adRequest: AdRequest2): AdResult =
		showRewardedAd(activityRef, adRequest)

	/** The rewarded-ads offer dialog as the search panel asks for it; see [showRewardedAdsDialog]. */
	suspend fun showRewardedDialog(
		host: WeakReference<Activity>, cost: Int, quest: AdRequest2, title: Int, label: Int,
		confirm: Int, negative: Int, neutral: Int
	): Any = showRewardedAdsDialog(host, cost, quest, title, label, confirm, negative, neutral)
}

/** The rewarded-ads offer dialog as the article screen asks for it; see [AdsManager.showRewardedAdsDialog]. */
suspend fun AdsManager.showRewardedDialog(
	context: WeakReference<Activity>, option: Int, eventLog: AdRequest2, titleResId: Int, messageResId: Int,
	positiveButtonText: Int, neutralButtonText: Int, negativeButtonText: Int
): Any = showRewardedAdsDialog(
	context, option, eventLog, titleResId, messageResId, positiveButtonText, neutralButtonText, negativeButtonText
)
