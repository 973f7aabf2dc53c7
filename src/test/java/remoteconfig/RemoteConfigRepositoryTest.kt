/*
 * Builds a RemoteConfigRepository on Robolectric from the collaborators the app wires and waits
 * until it reports initialized. The test sets per-key overrides on FirebaseRemoteConfig before
 * loaded() runs, then checks that overridden keys return the override and other keys keep the
 * app's defaults.
 */
package remoteconfig

import android.content.Context
import app.connectivity.NetworkStateMonitor
import app.flow2.SingleJobLauncher
import app.prefs.AppPreferences2
import app.strings.LocalizedStrings
import appsettings.AppSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.AdsTracker

/** Remote config served from the app's defaults, a setting overriding a value (DI 23). */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest {

    /**
     * runBlocking holds the test thread until the repository is ready; withTimeout fails the test
     * after 10 s instead of hanging.
     */
    private fun loaded(): RemoteConfigRepository = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        // With SupervisorJob, one failing child does not cancel the scope's other work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // This is the name Android uses for the default shared preferences: package name +
        // "_preferences".
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val appPreferences = AppPreferences2(preferences, Dispatchers.IO, scope)
        val tracker = AdsTracker(scope, Dispatchers.IO, SingleJobLauncher())
        val strings = LocalizedStrings(tracker, AppSettings(context, scope, Dispatchers.IO, appPreferences), appPreferences)
        val firebaseRemoteConfigLauncher = SingleJobLauncher()
        // Starts, on IO, the launcher's job that obtains the FirebaseRemoteConfig instance, before
        // the repository that receives the launcher is built.
        firebaseRemoteConfigLauncher.launchOnce(Dispatchers.IO) { FirebaseRemoteConfig.getInstance() }
        val repository = RemoteConfigRepository(
            firebaseRemoteConfigLauncher, tracker, appPreferences, NetworkStateMonitor(context),
            strings, context, Dispatchers.IO, Dispatchers.IO, scope, RemoteConfigDefaults()
        )
        repository.initialize()
        // first { it } suspends until the initialized flow emits true.
        withTimeout(10_000) { repository.initialized.first { it } }
        repository
    }

    @Test
    fun defaultsAreServedAndAnOverridePointsAServiceElsewhere() {
        // The override is set before loading so the repository reads it in place of the default.
        FirebaseRemoteConfig.getInstance().setOverride(
            "features_qa_with_citations_service_params", """{"service_url":"http://127.0.0.1:8080/qa","interval_for_get_result_ms":700,"max_count_get_result":3}"""
        )
        FirebaseRemoteConfig.getInstance().setOverride("fullscreen_ads_cycle_count", 6L)
        val repository = loaded()
        // The serviceUrl is parsed out of the override's JSON.
        assertEquals("http://127.0.0.1:8080/qa", repository.qaWithCitationsServiceParams.serviceUrl)
        assertEquals(6, repository.fullscreenAdsCycleCount)
        // Keys without an override keep the app's defaults.
        assertEquals(60, repository.fullscreenAdsMinTimeBetweenAdsSeconds)
        // No override is set for the image-search key, so the repository's own constant default is
        // expected.
        assertEquals(RemoteConfigRepository.DEFAULT_SEARCH_BY_IMAGE_PARAMS, repository.searchByImageServiceParams)
    }
}
