/*
 * Loads app settings from Firebase Remote Config and exposes them as properties, most of them
 * overriding the RemoteConfig interface, that start with hard-coded values and are overwritten
 * when initialize finishes. initialize runs on ioDispatcher under a mutex: it waits for
 * remoteSource.flowSource to emit, registers a defaults map, fetches with a timeout, activates,
 * then reads each key into a field. JSON-valued keys are parsed with a Gson that has the
 * cross-promo adapter registered. A parse failure leaves the previous value in place and is
 * reported through adsTracker. Callers can watch initialized, adsNetworks and
 * premiumBayPackUrlFlow to learn when loaded values are in place, while the plain var fields give
 * no such signal and keep their startup values until the load writes them.
 */
package remoteconfig

import app.strings.LocalizedStrings
import app.prefs.AppPreferences
import app.connectivity.NetworkStateMonitor
import app.flow2.SingleJobLauncher
import tracking.AdsTracker
import util.runWithRetry
import com.ads.core.RewardByEnterAppConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.core.remoteconfig.models.ConfigSpellcheck
import com.core.remoteconfig.models.ConfigSpellcheckForLang
import com.core.remoteconfig.models.CrossPromoSettingsAdapter
import com.core.remoteconfig.models.MenuAnimationsParams
import com.core.remoteconfig.models.QAWithCitationsServiceParams
import com.core.remoteconfig.models.SearchByImageServiceParams
import com.core.remoteconfig.models.CrossPromoSettings
import com.core.remoteconfig.models.toCrossPromoSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import android.content.Context
import android.util.Log
import androidx.core.graphics.toColorInt
import com.google.gson.GsonBuilder

/**
 * The constructor only stores its collaborators, and nothing is read from Remote Config until
 * initialize is called. scope owns both the load coroutine and the ensureInitialized coroutine it
 * starts, so cancelling scope stops both.
 */
class RemoteConfigRepository(
    private val remoteSource: SingleJobLauncher,
    private val adsTracker: AdsTracker,
    private val preferences: AppPreferences,
    private val networkStateMonitor: NetworkStateMonitor,
    private val localizedStrings: LocalizedStrings,
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val callbacks: RemoteConfigDefaults,
) : RemoteConfig {

    /**
     * These objects serve twice: as the starting values of the matching properties, and,
     * serialized with gson, as the defaults map entries for their keys. So a key the server does
     * not supply parses back from JSON produced from these same objects.
     */
    companion object {
        /**
         * Serialized for the defaults map through CrossPromoSettingsAdapter, the same adapter that
         * later reads the remote cross-promo value, so default and remote JSON share one format.
         */
        val DEFAULT_CROSS_PROMO_SETTINGS = toCrossPromoSettings(
            "#5FD1DF",
            "#5C16CC",
            45000,
            false,
            5,
        )
        val DEFAULT_SPELLCHECK_CONFIG = ConfigSpellcheck(
            mapOf("all" to ConfigSpellcheckForLang(false))
        )
        val DEFAULT_REWARD_BY_ENTER_CONFIG = RewardByEnterAppConfig(
            1,
            mapOf(
                1 to 3,
                2 to 3,
                3 to 5,
                10 to 10,
            )
        )
        val DEFAULT_SEARCH_BY_IMAGE_PARAMS = SearchByImageServiceParams(
            "",
            5000L,
            5,
            15,
            0.6,
            null
        )
        val DEFAULT_MENU_ANIMATIONS_PARAMS = MenuAnimationsParams(
            emptyMap()
        )
        val DEFAULT_QA_WITH_CITATIONS_PARAMS = QAWithCitationsServiceParams(
            "",
            5000L,
            10,
        )
    }

    // Ads
    override var rateDialogDayDifference = 0
    /**
     * Each of these Int fields starts at the same number as its key in the defaults map. Reads
     * before the load and after a load with no server value therefore agree; for example,
     * fullscreenAdsCycleCount is 4 either way.
     */
    override var rateDialogAfterFirstDayDifference = 1
    override var fullscreenAdsCountFromInstall = 3
    override var fullscreenAdsCountFromStartApp = 0
    override var fullscreenAdsCycleCount = 4
    override var fullscreenAdsMinTimeBetweenAdsSeconds = 60
    /**
     * Null until initialize assigns it. From then on it holds the remote text, the bundled asset
     * text or an empty string, and it never returns to null. adsNetworks is the read-only view
     * handed to callers.
     */
    private val adsNetworksFlow = MutableStateFlow<String?>(null)
    override val adsNetworks: StateFlow<String?> =
        adsNetworksFlow.asStateFlow()

    // Cross promo
    override var crossPromoSettings = DEFAULT_CROSS_PROMO_SETTINGS

    // Scanner
    var scannerOkColor = "#5FD1DF".toColorInt()
    /**
     * Parsed with toColorInt at construction from the same strings registered as defaults, so the
     * colors are valid packed ints before any load.
     */
    private var scannerCancelColor = "#99a5a299".toColorInt()
    private var scannerBayPremiumColor = "#5896F4".toColorInt()

    // Promo Links
    var promoLinksUrl = ""

    // Spellcheck
    var spellcheckConfig = DEFAULT_SPELLCHECK_CONFIG

    // Premium Bay
    val premiumBayPackUrlFlow = MutableStateFlow<String?>(null)
    /**
     * Like the ad counters, these start equal to their defaults entries and are overwritten on
     * each successful load.
     */
    override var premiumBayDayDifference = 7
    override var premiumBayDaysBeforePurchaseScreen = 1

    // RewardByEnter
    override var rewardByEnterAppConfig = DEFAULT_REWARD_BY_ENTER_CONFIG

    override var fulltextActiveCountFromInstall = 3

    // AuthService
    override var authServiceSoundex1 = ""
    /**
     * Both auth strings start empty and stay empty unless the server supplies a value, since their
     * defaults entries are empty too.
     */
    override var authServiceSoundexPart = ""

    /**
     * Each params object is replaced as a whole, and only when its JSON parses. On failure it
     * keeps the companion default or whatever an earlier load stored.
     */
    override var searchByImageServiceParams = DEFAULT_SEARCH_BY_IMAGE_PARAMS
    override var qaWithCitationsServiceParams = DEFAULT_QA_WITH_CITATIONS_PARAMS

    private val staticFilesUrl = "https://res.appmaker.example/static/"

    // Public
    private val initializedFlow = MutableStateFlow(false)
    /**
     * Becomes true only after the load body has written the fields and is never reset. A collector
     * waiting for true therefore reads loaded values.
     */
    override val initialized: StateFlow<Boolean> = initializedFlow.asStateFlow()

    /**
     * Makes the initializedFlow check and the load one step. Without it, two overlapping
     * initialize calls could both see false and load twice.
     */
    private val loadMutex = Mutex()

    /**
     * Returns immediately and does its work in scope. Repeated calls are allowed: each later call
     * waits for the lock, sees initializedFlow true and returns without loading.
     */
    fun initialize() {
        scope.launch(ioDispatcher) {
            loadMutex.withLock {
                // Remote config is loaded only once
                if (initializedFlow.value) return@withLock
                // The load body is the first lambda and the second is empty. The initializedFlow
                // write below runs only if runWithRetry returns rather than throws.
                runWithRetry(
                    {
                        // Suspends until remoteSource.flowSource emits its first value, which is
                        // ignored. The FirebaseRemoteConfig instance is fetched only after that.
                        val remoteConfig = remoteSource.flowSource.first().let { FirebaseRemoteConfig.getInstance() }
                        // The registered adapter handles both toJson for the defaults and fromJson
                        // for the remote cross-promo JSON. The other config classes go through
                        // Gson's reflective mapping.
                        val gson = GsonBuilder()
                            .registerTypeAdapter(CrossPromoSettings::class.java, CrossPromoSettingsAdapter())
                            .create()

                        // Remote Config returns these values for keys without a fetched value.
                        // Keys read below but absent here, such as menu_share_strings, come back
                        // as an empty string, 0 or false.
                        val defaults = hashMapOf<String, Any>(
                            "rate_dialog_first_start_count" to 2,
                            "rate_dialog_currents_day_difference" to 0,
                            "rate_dialog_after_the_first_currents_day_difference" to 1,
                            "rate_dialog_is_new_in_app_review" to false,
                            "fullscreen_ads_count_from_install" to 3,
                            "fullscreen_ads_count_from_start_app" to 0,
                            "fullscreen_ads_cycle_count" to 4,
                            "fullscreen_ads_min_time_between_ads_seconds" to 60,
                            "adsNetworksData" to "",
                            "crosspromo_settings" to gson.toJson(DEFAULT_CROSS_PROMO_SETTINGS),
                            "scanner_active_count_from_install" to 3,
                            "scanner_active_count_to_start_ads" to 2,
                            "scanner_active_rewarded_dialog_ok_color" to "#5FD1DF",
                            "scanner_active_rewarded_dialog_cancel_color" to "#99a5a299",
                            "scanner_active_rewarded_dialog_bay_premium_color" to "#5896F4",
                            "pdf_export_json_url" to "",
                            "pdf_export_repeat_count" to 4,
                            "pdf_export_repeat_speed" to 1,
                            "feature_promo_links" to false,
                            "promo_links_url" to "",
                            "adCel_banner_refresh_interval" to 25,
                            "config_spellcheck" to gson.toJson(DEFAULT_SPELLCHECK_CONFIG),
                            "reward_by_enter_app_config" to gson.toJson(DEFAULT_REWARD_BY_ENTER_CONFIG),
                            "main_page_view_type" to -1,
                            "fulltext_active_count_from_install" to 3,
                            "theme_color" to 0,
                            "premium_bay_pack_url" to
                                "https://res.appmaker.example/widgets/premium_wall/dog_breeds/1/pack.zip",
                            "premium_bay_day_difference" to 7,
                            "premium_bay_number_of_days_before_purchase_screen" to 1,
                            "premium_bay_number_of_views_rewarded_before_purchase_screen" to 0,
                            "auth_service_soundex1" to "",
                            "auth_service_soundexpart" to "",
                            "features_search_by_image_service_params" to gson.toJson(DEFAULT_SEARCH_BY_IMAGE_PARAMS),
                            "menu_animations_params" to gson.toJson(DEFAULT_MENU_ANIMATIONS_PARAMS),
                            "show_button_search_by_image" to false,
                            "features_qa_with_citations_service_params" to gson.toJson(DEFAULT_QA_WITH_CITATIONS_PARAMS),
                            "static_files_url" to "https://res.appmaker.example/static/",
                        )
                        // Awaited so the defaults are registered before any get call below reads
                        // them.
                        remoteConfig.setDefaultsAsync(defaults).await()

                        // Runs concurrently and is not awaited, so the fetch below proceeds
                        // without waiting for it.
                        scope.launch(defaultDispatcher) {
                            remoteConfig.ensureInitialized().await()
                        }
                        // If the fetch takes longer than 30,500 ms, withTimeoutOrNull cancels the
                        // wait and returns null, and execution continues to activate. A fetch that
                        // fails with an exception instead throws out of the body.
                        withTimeoutOrNull(30500L) {
                            remoteConfig.fetch().await()
                        }
                        // Makes the most recently fetched values visible to the get calls. If
                        // nothing was fetched, the reads return the defaults registered above.
                        remoteConfig.activate().await()

                        // Ads
                        remoteConfig.getLong("rate_dialog_first_start_count")
                        // getLong returns a Long that toInt narrows: a server value of 7 stays 7,
                        // while a value outside Int range wraps.
                        rateDialogDayDifference = remoteConfig.getLong("rate_dialog_currents_day_difference").toInt()
                        rateDialogAfterFirstDayDifference =
                            remoteConfig.getLong("rate_dialog_after_the_first_currents_day_difference").toInt()
                        remoteConfig.getBoolean("rate_dialog_is_new_in_app_review")
                        fullscreenAdsCountFromInstall = remoteConfig.getLong("fullscreen_ads_count_from_install").toInt()
                        fullscreenAdsCountFromStartApp =
                            remoteConfig.getLong("fullscreen_ads_count_from_start_app").toInt()
                        fullscreenAdsCycleCount = remoteConfig.getLong("fullscreen_ads_cycle_count").toInt()
                        fullscreenAdsMinTimeBetweenAdsSeconds =
                            remoteConfig.getLong("fullscreen_ads_min_time_between_ads_seconds").toInt()

                        // Bundled ads networks are used when the remote value is empty
                        val localAdsNetworks = runCatching { context.assets.open("adsnetworks.json").use { stream -> stream.reader().readText() } }.getOrNull() ?: ""
                        // If the server value is empty and the asset exists, the flow gets the
                        // asset text. If the asset is missing, runCatching yields null, so the
                        // flow gets an empty string. Any non-empty server value takes precedence
                        // over the asset.
                        adsNetworksFlow.value = remoteConfig.getString("adsNetworksData").ifEmpty { localAdsNetworks }

                        // Cross promo
                        val crossPromoJson = remoteConfig.getString("crosspromo_settings")
                        // Empty text leaves crossPromoSettings as it was. A parse exception also
                        // leaves it unchanged and sends the raw JSON and the exception to
                        // adsTracker.
                        if (crossPromoJson.isNotEmpty()) {
                            try {
                                crossPromoSettings = gson.fromJson(crossPromoJson, CrossPromoSettings::class.java)
                            } catch (e: Exception) {
                                adsTracker.reportError("jsonStr is '$crossPromoJson'", e)
                            }
                        }

                        // Scanner
                        remoteConfig.getLong("scanner_active_count_from_install")
                        remoteConfig.getLong("scanner_active_count_to_start_ads")
                        // None of these three keys is in the defaults map, so when the server
                        // sends none, addString receives an empty string.
                        localizedStrings.addString(remoteConfig.getString("scanner_active_rewarded_dialog_strings"))
                        localizedStrings.addString(remoteConfig.getString("menu_share_strings"))
                        localizedStrings.addString(remoteConfig.getString("rewarded_features"))
                        // toColorInt throws IllegalArgumentException on a string it cannot parse,
                        // such as an empty one. That exception leaves the body, and the fields
                        // after this point keep their earlier values for that attempt.
                        scannerOkColor = remoteConfig.getString("scanner_active_rewarded_dialog_ok_color").toColorInt()
                        scannerCancelColor =
                            remoteConfig.getString("scanner_active_rewarded_dialog_cancel_color").toColorInt()
                        scannerBayPremiumColor =
                            remoteConfig.getString("scanner_active_rewarded_dialog_bay_premium_color").toColorInt()

                        remoteConfig.getString("pdf_export_json_url")
                        remoteConfig.getLong("pdf_export_repeat_count")
                        remoteConfig.getLong("pdf_export_repeat_speed")

                        // Promo Links
                        remoteConfig.getBoolean("feature_promo_links")
                        promoLinksUrl = remoteConfig.getString("promo_links_url")

                        remoteConfig.getLong("adCel_banner_refresh_interval")
                        remoteConfig.getString("export_import_icon_json_url")
                        remoteConfig.getLong("export_import_icon_repeat_count")
                        remoteConfig.getLong("export_import_icon_repeat_speed")

                        // Spellcheck
                        val spellcheckJson = remoteConfig.getString("config_spellcheck")
                        // Same handling as cross promo: empty JSON is skipped, and a failed parse
                        // keeps spellcheckConfig and reports the raw text.
                        if (spellcheckJson.isNotEmpty()) {
                            try {
                                spellcheckConfig = gson.fromJson(spellcheckJson, ConfigSpellcheck::class.java)
                            } catch (e: Exception) {
                                adsTracker.reportError("jsonStrSpellcheck is '$spellcheckJson'", e)
                            }
                        }

                        // RewardByEnter
                        val rewardByEnterJson = remoteConfig.getString("reward_by_enter_app_config")
                        if (rewardByEnterJson.isNotEmpty()) {
                            try {
                                rewardByEnterAppConfig =
                                    gson.fromJson(rewardByEnterJson, RewardByEnterAppConfig::class.java)
                            } catch (e: Exception) {
                                // Besides the report, the failure is logged under the RemoteConfig
                                // tag.
                                Log.e("RemoteConfig", "jsonRewardByEnterAppConfig parse failed", e)
                                adsTracker.reportError("jsonRewardByEnterAppConfig is '$rewardByEnterJson'", e)
                            }
                        }

                        fulltextActiveCountFromInstall =
                            remoteConfig.getLong("fulltext_active_count_from_install").toInt()
                        val themeColor = remoteConfig.getLong("theme_color").toInt()
                        // Called on every load, so with no server value saveThemeColor receives 0
                        // each time.
                        preferences.saveThemeColor(themeColor)

                        // Premium Bay
                        premiumBayPackUrlFlow.value = remoteConfig.getString("premium_bay_pack_url")
                        // premiumBayPackUrlFlow, written just above, gets a string on every load,
                        // so after the first load it is never null. With no server value it
                        // carries the default pack URL.
                        premiumBayDayDifference = remoteConfig.getLong("premium_bay_day_difference").toInt()
                        premiumBayDaysBeforePurchaseScreen =
                            remoteConfig.getLong("premium_bay_number_of_days_before_purchase_screen").toInt()
                        remoteConfig.getLong("premium_bay_number_of_views_rewarded_before_purchase_screen")

                        // AuthService
                        authServiceSoundex1 = remoteConfig.getString("auth_service_soundex1")
                        authServiceSoundexPart = remoteConfig.getString("auth_service_soundexpart")

                        val searchByImageJson = remoteConfig.getString("features_search_by_image_service_params")
                        if (searchByImageJson.isNotEmpty()) {
                            try {
                                searchByImageServiceParams =
                                    gson.fromJson(searchByImageJson, SearchByImageServiceParams::class.java)
                            } catch (e: Exception) {
                                Log.e(
                                    "RemoteConfig",
                                    "jsonFeaturesSearchByImageServiceParams parse failed is '$searchByImageJson'",
                                    e
                                )
                                adsTracker.reportError(
                                    "jsonFeaturesSearchByImageServiceParams is '$searchByImageJson'",
                                    e
                                )
                            }
                        }

                        val menuAnimationsJson = remoteConfig.getString("menu_animations_params")
                        if (menuAnimationsJson.isNotEmpty()) {
                            try {
                                // Only the null check matters here. JSON text null makes fromJson
                                // return null, checkNotNull then throws IllegalStateException, and
                                // the catch logs and reports it like any other parse failure.
                                checkNotNull(gson.fromJson(menuAnimationsJson, MenuAnimationsParams::class.java))
                            } catch (e: Exception) {
                                Log.e("RemoteConfig", "jsonMenuAnimationsParams parse failed", e)
                                adsTracker.reportError("jsonMenuAnimationsParams is '$menuAnimationsJson'", e)
                            }
                        }

                        remoteConfig.getBoolean("show_button_search_by_image")

                        val qaJson = remoteConfig.getString("features_qa_with_citations_service_params")
                        // Same handling as the other JSON keys: empty text keeps
                        // qaWithCitationsServiceParams, and a parse failure logs, reports and
                        // keeps it.
                        if (qaJson.isNotEmpty()) {
                            try {
                                qaWithCitationsServiceParams =
                                    gson.fromJson(qaJson, QAWithCitationsServiceParams::class.java)
                            } catch (e: Exception) {
                                Log.e("RemoteConfig", "jsonQAParams parse failed", e)
                                adsTracker.reportError("jsonQAParams is '$qaJson'", e)
                            }
                        }
                    },
                    { },
                )
                // Still inside the lock, so an initialize call queued on loadMutex sees true and
                // returns without loading again.
                initializedFlow.value = true
            }
        }
    }
}
