package app.ads2

import android.app.Activity
import android.content.SharedPreferences
import app.billing.BillingRepository
import appsettings.AppSettings
import app.flow2.SingleJobLauncher
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the UMP consent flow: requests the consent info, tracks the consent state
 * and loads or shows the consent form when it is required.
 */
class ConsentManager2(
	private val billingRepository: BillingRepository,
	val prefs:               SharedPreferences,
	val appComponents:          AppSettings,
	val adsSettings:           SingleJobLauncher,
	private val scope:               CoroutineScope,
	private val defaultDispatcher:   CoroutineDispatcher,
	private val ioDispatcher:        CoroutineDispatcher,
): ConsentManager3 {


	// region State
	sealed interface ConsentState {
		data object Unknown : ConsentState
		data object Required : ConsentState
		data object Denied : ConsentState
		data object NotRequired : ConsentState
		data object Obtained : ConsentState
	}

	private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(appComponents.contextHolder.context)
	val consentState = MutableStateFlow<ConsentState>(ConsentState.Unknown)
	/**
	 * Stays null until the init launch completes; only that launch ever stores a value.
	 */
	@Volatile var cachedCanRequestAds: Boolean? = null
	val consentStateReadOnly: StateFlow<ConsentState> = consentState.asStateFlow()

	val formState = MutableStateFlow<LoadState>(LoadState.Idle)
	private val formMutex = Mutex()

	init {
		// Warms the cache off the main path; a caller running before this finishes reads the
		// preference itself.
		scope.launch(defaultDispatcher) { cachedCanRequestAds = resolveCachedConsent() }
		// Each consent state is passed on to the analytics consent settings.
		scope.launch(defaultDispatcher) { StateObserver(this@ConsentManager2).observe() }
	}

	suspend fun gatherConsent(activityRef: WeakReference<out Activity?>): FormError? {
		val cachedCanRequest = resolveCachedConsent()
		// Fast path: the UMP request is skipped and the state follows the cached value
		if (billingRepository.isPremium()) {
			// Premium users never reach UMP: the state follows the cached flag alone, Obtained or
			// Denied.
			consentState.update { if (cachedCanRequest) ConsentState.Obtained else ConsentState.Denied }
			return null
		}
		// Slow path: request the consent info from UMP; resumes with the update error, if any
		return suspendCoroutine<FormError?> { continuation ->
			val consentRequestParameters = ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false).build()
			// The reference is weak, so a destroyed activity is not kept alive by this call.
			val activity = activityRef.get()
			if (activity == null) continuation.resume(null)
			if (activity != null) {
				consentInformation.requestConsentInfoUpdate(
					activity, consentRequestParameters,
					{ continuation.resume(null) },
					{ error -> continuation.resume(error) },
				)
				// Read right after starting the request, before either listener has run; if ads
				// cannot be requested the state is left unchanged.
				if (consentInformation.canRequestAds()) {
					consentState.update {
						// A false cached flag turns both NOT_REQUIRED and OBTAINED into Denied;
						// any other status maps to Unknown.
						when (val status = consentInformation.consentStatus) {
							ConsentInformation.ConsentStatus.REQUIRED -> ConsentState.Required
							ConsentInformation.ConsentStatus.NOT_REQUIRED,
							ConsentInformation.ConsentStatus.OBTAINED -> if (!cachedCanRequest) ConsentState.Denied
								else if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) ConsentState.NotRequired
								else ConsentState.Obtained
							else -> ConsentState.Unknown
						}
					}
				}
			}
		}
	}

	/**
	 * Prefers the in-memory value; otherwise reads "isConsentPrivacyPolicy" on the io dispatcher, false
	 * when absent, without storing it.
	 */
	suspend fun resolveCachedConsent(): Boolean = cachedCanRequestAds ?: withContext(ioDispatcher) {
		prefs.getBoolean("isConsentPrivacyPolicy", false) }

	// endregion

	// region Consent form
	sealed interface LoadState {
		data object Idle : LoadState
		data object Loading : LoadState
		data object Showing : LoadState
		data object Failed : LoadState
		class Loaded(val form: ConsentForm) : LoadState
	}

	suspend fun loadConsentForm(
		activity: Activity,
		onDismiss: () -> Unit,
	) {
		formState.update { LoadState.Loading }
		suspendCoroutine<Unit> { continuation ->
			UserMessagingPlatform.loadConsentForm(
				activity.baseContext,
					// The coroutine resumes once show is called, not when the form closes;
					// onDismiss runs on close.
				LoadSuccessListener(this@ConsentManager2, activity, onDismiss, continuation),
				UserMessagingPlatform.OnConsentFormLoadFailureListener { _ ->
					formState.update { LoadState.Failed }
					// On failure onDismiss still runs so the caller continues without a form.
					onDismiss()
					continuation.resume(Unit)
				}
			)
		}
	}

	fun launchConsentUpdate(force: Boolean) {
		scope.launch(ioDispatcher) { updateConsentStorage(force) }
	}

	suspend fun showConsentFormIfRequired(
		activity: Activity,
		onDismiss: () -> Unit,
	) {
		// Consent info is refreshed only before the first form attempt; after a load, show or
		// failure the current state is reused.
		if (formState.value == LoadState.Idle) {
			gatherConsent(WeakReference<Activity?>(activity))
		}
		// Every state but Required, including Unknown, ends at once through onDismiss.
		if (consentState.value != ConsentState.Required) {
			onDismiss()
			return
		}
		// Serializes callers so only one form is loaded or shown at a time; finally releases it
		// even on exception or cancellation.
		formMutex.lock()
		try {
			when (val state = formState.value) {
				is LoadState.Loaded -> {
					val form = state.form
					formState.update { LoadState.Showing }
					form.show(activity, DismissListener(this, onDismiss))
				}
				LoadState.Idle -> loadConsentForm(activity, onDismiss)
				// A form loading, showing or already failed is not retried, and onDismiss is not
				// called.
				LoadState.Loading, LoadState.Showing, LoadState.Failed -> Unit
			}
		} finally {
			formMutex.unlock()
		}
	}

	suspend fun checkAndShowConsent(
		activity: Activity,
		options: () -> Any,
		onFinished: () -> Unit,
	) {
		// The form flow runs only when the fast path does not apply and consent is not already settled as denied or unknown
		if (!billingRepository.isPremium() && consentState.value !in listOf(ConsentState.Denied, ConsentState.Unknown)) {
			showConsentFormIfRequired(activity, onFinished)
		} else {
			// Premium users, or a Denied or Unknown state, skip the form and run onFinished on the io
			// dispatcher.
			withContext(ioDispatcher) { onFinished() }
		}
	}

	/**
	 * Starts the consent flow when the connectivity changes: with a connection the consent form
	 * flow runs, without one the cached answer decides.
	 */
	suspend fun loadConsent(forceShow: Boolean, activityRef: WeakReference<Activity>) {
		ConsentLoader(forceShow, this, activityRef).load()
	}

	/** Whether the privacy policy was accepted here before. */
	suspend fun isPrivacyPolicyAccepted(): Boolean = resolveCachedConsent()

	// endregion

}

/** The names the screens and AdsManager use for the consent manager, [ConsentManager2]. */
typealias ConsentManager = ConsentManager2
typealias ConsentManagerImpl = ConsentManager2
