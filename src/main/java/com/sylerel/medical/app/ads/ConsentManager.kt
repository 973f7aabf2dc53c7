/*
 * Runs the UMP consent flow for a singleton that publishes the consent status and whether ads may
 * be shown. initConsent requests a consent-info update and starts a collector that initialises
 * AdsManager once the status becomes OBTAINED or NOT_REQUIRED. showConsentForm guards a small form
 * state machine with a mutex so that only one load or show runs at a time. detectAdConfiguration
 * separately reads the IAB TCF strings stored in default SharedPreferences and maps them to an
 * AdConfiguration level.
 */
package com.sylerel.medical.app.ads

import V.RemoteConfigManager
import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import v0.AppLogger

/**
 * The constructor is private, so instances come only from getInstance, and the context is used
 * only to obtain ConsentInformation.
 */
class ConsentManager private constructor(context: Context) {
    companion object {
        const val TAG = "ConsentManager"

        @Volatile
        private var instance: ConsentManager? = null

        /**
         * Uses double-checked locking on the volatile field, so only the context from the first
         * call ever builds the instance and later contexts are ignored.
         */
        fun getInstance(context: Context): ConsentManager {
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    // State management for consent status
    private val _consentStatusFlow = MutableStateFlow(ConsentInformation.ConsentStatus.UNKNOWN)
    /**
     * Holds ConsentStatus integer constants and starts at UNKNOWN; showConsentForm uses UNKNOWN as
     * the signal to run initConsent first.
     */
    private val consentStatusFlow: StateFlow<Int> = _consentStatusFlow

    // Single StateFlow to track if ads can be shown
    internal val _canShowAdsFlow = MutableStateFlow(false)
    /**
     * Turns true only inside the collector launched by initConsent, and nothing in this class sets
     * it back to false.
     */
    private val canShowAdsFlow: StateFlow<Boolean> = _canShowAdsFlow

    // Internal state management
    sealed class FormState {
        data object NotLoaded : FormState()
        data object Loading : FormState()
        data class Loaded(val form: ConsentForm) : FormState()
        data object Showing : FormState()
        data object Completed : FormState()
    }

    /**
     * Only showConsentForm reads this state, and the form methods and reset are the only writers.
     */
    private val _formStateFlow = MutableStateFlow<FormState>(FormState.NotLoaded)
    /**
     * Is held across the whole suspended load in loadAndShowForm, so a concurrent showConsentForm
     * waits rather than loading a second form.
     */
    private val formMutex = Mutex()

    fun getCanShowAdsFlow(): StateFlow<Boolean> = canShowAdsFlow

    // Main method to initialize consent
    suspend fun initConsent(activity: Activity): FormError? {
        // Returns null on success or when ads are disabled, and returns the FormError when the
        // update request fails.
        AppLogger.d { "initConsent" }

        // When ads are disabled, the method returns before the collector is launched, so
        // canShowAds stays false and the status stays UNKNOWN.
        if (PreferencesHelper.isAdsDisabled(activity.baseContext)) {
            return null
        }

        // Full Consent subscription pipeline
        RemoteConfigManager.getInstance().applicationScope.launch {
            // Each call to initConsent launches a new collector in the application scope.
            // StateFlow delivers only distinct values, so the ads setup runs when the status first
            // becomes OBTAINED or NOT_REQUIRED, and again if it changes away and back.
            consentStatusFlow.collect { consentStatus ->
                AppLogger.d { "consentStatusFlow consentStatus ${consentStatus}" }

                // If The ads can be shown, try to prepare ad units
                if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED ||
                    consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED
                ) {

                    // Ad initialization runs off the main thread
                    withContext(Dispatchers.IO) {
                        // Wait for the remote configuration before initialising ads
                        RemoteConfigManager.getInstance().configLoader().awaitLoaded()
                        // Runs only after awaitLoaded returns, so AdsManager is initialised with
                        // the remote configuration already available.
                        AdsManager.getAdsManagerInstance()
                            .init(RemoteConfigManager.getAppContext())

                        _canShowAdsFlow.value = true
                    }
                }
            }
        }

        // Proceed with consent request
        return suspendCoroutine { continuation ->
            val params =
                ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
            AppLogger.d { "initConsent consentStatus()" }
            // The success and failure callbacks each resume the continuation exactly once, and the
            // caller stays suspended until one of them fires.
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                {
                    AppLogger.d {
                        "initConsent requestConsentInfoUpdate consentStatus() ${consentInformation.consentStatus}"
                    }
                    _consentStatusFlow.value = consentInformation.consentStatus
                    continuation.resume(null)
                },
                {
                    AppLogger.e(TAG) { "initConsent requestConsentInfoUpdate requestConsentError: $it" }
                    // A failed request whose status is still UNKNOWN is treated as NOT_REQUIRED,
                    // which lets the collector initialise ads anyway. A status that is already
                    // known is left as it was.
                    if (_consentStatusFlow.value == ConsentInformation.ConsentStatus.UNKNOWN) {
                        _consentStatusFlow.value = ConsentInformation.ConsentStatus.NOT_REQUIRED
                    }
                    continuation.resume(it)
                }
            )

            AppLogger.d {
                "initConsent consentInformation.consentStatus ${consentInformation.consentStatus}"
            }
            // Runs right after the request is issued, not in its callbacks. If a previous session
            // already allows ads, the cached status is published early, so ads can start before
            // the update finishes.
            if (consentInformation.canRequestAds()) {
                _consentStatusFlow.value = consentInformation.consentStatus
            }
        }
    }

    // Explicitly reset the form state if needed
    fun reset() {
        // Returns the state to NotLoaded, which is the only way out of Completed. Without this,
        // later showConsentForm calls that still see REQUIRED do nothing and never invoke their
        // callback.
        _formStateFlow.value = FormState.NotLoaded
    }

    /**
     * Must run with formMutex held, as showConsentForm does, so Loading is visible to other
     * callers.
     */
    private suspend fun loadAndShowForm(
        activity: Activity,
        funIfAfterConsent: () -> Unit
    ) {
        _formStateFlow.value = FormState.Loading

        // Resumes as soon as the form is loaded and show has been called, not when the form is
        // dismissed, so the mutex is released while the form is on screen.
        suspendCoroutine<Unit> { continuation ->
            UserMessagingPlatform.loadConsentForm(
                activity.baseContext,
                { form ->
                    _formStateFlow.value = FormState.Loaded(form)
                    showForm(
                        activity,
                        form,
                        funIfAfterConsent
                    )
                    continuation.resume(Unit)
                },
                {
                    // On a load error, the state returns to NotLoaded so a later call retries, and
                    // the callback runs at once.
                    _formStateFlow.value = FormState.NotLoaded
                    funIfAfterConsent.invoke()
                    continuation.resume(Unit)
                }
            )
        }
    }

    /**
     * The callback runs on dismissal whether or not show reported an error.
     */
    private fun showForm(
        activity: Activity,
        form: ConsentForm,
        funIfAfterConsent: () -> Unit
    ) {
        AppLogger.d { "showForm" }
        _formStateFlow.value = FormState.Showing

        form.show(activity) { formError ->
            AppLogger.d {
                "showForm  form.show(activity)  formError ${formError?.errorCode} ${formError?.message}"
            }
            // Completed is set before the error check, so an error while showing also ends the
            // state machine.
            _formStateFlow.value = FormState.Completed

            if (formError == null) {
                _consentStatusFlow.value = consentInformation.consentStatus
                // The non-personalized flag is true for every refreshed status other than
                // OBTAINED, for example NOT_REQUIRED or REQUIRED.
                AdsManager.getAdsManagerInstance().setNonPersonalizedAdsStatus(
                    RemoteConfigManager.getAppContext(),
                    consentStatusFlow.value != ConsentInformation.ConsentStatus.OBTAINED
                )
            }

            funIfAfterConsent.invoke()
        }
    }

    // Public method to show the form if required
    suspend fun showConsentForm(
        activity: Activity,
        funIfAfterConsent: () -> Unit
    ) {
        AppLogger.d { "showConsentForm _consentStatusFlow.value ${_consentStatusFlow.value}" }

        // Lets callers skip initConsent: an UNKNOWN status triggers the request first, and the
        // result decides the branch below.
        if (_consentStatusFlow.value == ConsentInformation.ConsentStatus.UNKNOWN) {
            val error = initConsent(activity)
            AppLogger.d { "initConsent response after form _consentStatusFlow.value ${_consentStatusFlow.value} error (${error?.errorCode}) ${error?.message}" }
        }

        // Only REQUIRED shows a form; every other status, including one left as UNKNOWN because
        // ads are disabled, goes straight to the callback.
        if (_consentStatusFlow.value == ConsentInformation.ConsentStatus.REQUIRED) {
            formMutex.withLock {
                AppLogger.d { "showConsentForm _formStateFlow.value ${_formStateFlow.value}" }
                // Loading, Showing and Completed are ignored, and the callback passed to this call
                // is never invoked in those states.
                when (val currentState = _formStateFlow.value) {
                    is FormState.NotLoaded -> loadAndShowForm(
                        activity,
                        funIfAfterConsent
                    )

                    is FormState.Loaded -> showForm(
                        activity,
                        currentState.form,
                        funIfAfterConsent
                    )

                    is FormState.Loading -> {
                    }

                    is FormState.Showing -> {
                    }

                    is FormState.Completed -> {
                    }

                }
            }
        } else {
            // The callback runs synchronously on the caller's coroutine, without taking the mutex.
            funIfAfterConsent.invoke()
        }
    }

    // Public method to show the privacy options form if required
    fun showPrivacyOptionsForm(
        activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        // Delegates directly to UMP and does not change the status or the form state held here.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    // -- Consent configuration
    fun detectAdConfiguration(context: Context): AdConfiguration {
        // Reads the TCF strings that the UMP SDK writes to default SharedPreferences, and falls
        // back to the shown defaults when a key is missing.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        val purposeConsent =
            prefs.getString("IABTCF_PurposeConsents", "0000000000") ?: "0000000000"
        val purposeLegitimateInterests =
            prefs.getString("IABTCF_PurposeLegitimateInterests", "0000000000") ?: "0000000000"
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", "0") ?: "0"

        // Check purpose consents for personalized vs non-personalized ads
        val hasAdStorage = purposeConsent.bitStringTrue(0)
        // Indexes are zero-based, so index 0 holds the first purpose. bitStringTrue returns false
        // for any index past the end of the string.
        val hasPersonalization = purposeConsent.bitStringTrue(2)
        val hasAdLocation = purposeConsent.bitStringTrue(3)
        val hasMeasurement = purposeConsent.bitStringTrue(1) || purposeLegitimateInterests.bitStringTrue(1)
        val hasDeleteDeviceStorage = purposeConsent.bitStringTrue(6) || purposeLegitimateInterests.bitStringTrue(6)
        val hasCreateAdprofile = purposeConsent.bitStringTrue(8) || purposeLegitimateInterests.bitStringTrue(8)

        val hasSelectAds = purposeConsent.bitStringTrue(9) || purposeLegitimateInterests.bitStringTrue(9)

        // With a purpose string of "1111000000", indexes 0, 2 and 3 are set, giving ALL. With
        // "1010000000", index 3 is clear, so the result would be NONPERSONALIZED.
        val configuration = if (hasAdStorage && hasPersonalization && hasAdLocation) {
            AdConfiguration.ALL
        } else if (hasAdStorage) {
            AdConfiguration.NONPERSONALIZED
        } else {
            AdConfiguration.LIMITED
        }

        // This check overrides the level chosen above. In the "1111000000" example, index 1 is set
        // but index 6 is clear in both strings, so the method returns NONE.
        if (!hasMeasurement
            || !hasDeleteDeviceStorage
            || !hasCreateAdprofile
            || !hasSelectAds

        ) {
            return AdConfiguration.NONE
        }

        // Vendor consent string too short to evaluate
        if (vendorConsents.length < 4) {
            return AdConfiguration.UNCLEAR
        }

        val canProcessAdData : Boolean = ("""TODO""".replace("0", ".") + ".*").let { it.toRegex().matches(vendorConsents) }
        if (!canProcessAdData) {
            return AdConfiguration.UNCLEAR
        }

        return configuration
    }

    /**
     * Treats only the character '1' as true; any other character or an out-of-range index gives
     * false.
     */
    private fun String.bitStringTrue(at: Int): Boolean {
        return getOrNull(at)?.let { it == '1' } ?: false
    }

    /**
     * Results run from least to most restricted in declaration order: UNCLEAR comes from the
     * vendor checks and NONE from the purpose checks.
     */
    enum class AdConfiguration {
        ALL,
        NONPERSONALIZED,
        LIMITED,
        UNCLEAR,
        NONE;
    }
}
