/*
 * Builds LocalizedStrings by hand for a chosen language and feeds it a JSON array of remote values
 * through addString. It then reads back through getString2, getString and getDefaultMessage. Every
 * coroutine piece gets Dispatchers.Unconfined, so work they launch starts at once on the test
 * thread. The assertions can follow directly, without pumping a looper.
 */
package app.strings

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.flow2.SingleJobLauncher
import app.prefs.AppPreferences2
import appsettings.AppSettings
import com.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.AdsTracker

/** Remote overrides of string resources, built as the component builds them (DI 21). */
@RunWith(RobolectricTestRunner::class)
class LocalizedStringsTest {

    /**
     * Each call writes its language before any of the objects are built, so they see the requested
     * value.
     */
    private fun strings(lang: String): LocalizedStrings {
        val context = RuntimeEnvironment.getApplication()
        // A file of its own: the app's start writes its default language to the app's preferences meanwhile.
        val preferences = context.getSharedPreferences("strings_test", Context.MODE_PRIVATE)
        // commit writes synchronously and returns when done, so the language is stored before
        // AppPreferences2 reads the file.
        preferences.edit().putString("lang", lang).commit()
        // Unconfined runs a launched coroutine in the caller's thread until it first suspends.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val appPreferences = AppPreferences2(preferences, Dispatchers.Unconfined, scope)
        val tracker = AdsTracker(scope, Dispatchers.Unconfined, SingleJobLauncher())
        return LocalizedStrings(tracker, AppSettings(context, scope, Dispatchers.Unconfined, appPreferences), appPreferences)
    }

    /**
     * Each entry names a string and gives values per language. default_error_message has only an
     * English value, and question_answer_button_qa has English and German.
     */
    private val remote = """[{"name":"question_answer_button_qa","values":[{"lang":"en","value":"Ask us"},{"lang":"de","value":"Frag uns"}]},
        {"name":"default_error_message","values":[{"lang":"en","value":"Oops"}]}]"""

    @Test
    fun remoteValueOfTheCurrentLanguageOverridesAMappedResource() {
        val strings = strings("de")
        strings.addString(remote)
        assertEquals("Frag uns", strings.getString2(R.string.question_answer_button_qa))
        // getString never takes the remote value.
        assertEquals("Ask a question", strings.getString(R.string.question_answer_button_qa))
    }

    @Test
    fun resourceStaysWithoutAnOverrideForTheLanguageOrForAnUnmappedId() {
        val strings = strings("fr")
        strings.addString(remote)
        // The remote entry has no "fr" value, so the resource text is returned.
        assertEquals("Ask a question", strings.getString2(R.string.question_answer_button_qa))
        val english = strings("en")
        english.addString(remote)
        // default_error_message is not among the ids that take a remote value.
        assertEquals("Something went wrong. Please try again.", english.getDefaultMessage())
    }

    @Test
    fun malformedJsonLeavesEarlierOverridesInPlace() {
        val strings = strings("en")
        strings.addString(remote)
        // Valid JSON followed by broken JSON: the assertion below requires the broken input to
        // change nothing.
        strings.addString("[{not json")
        assertEquals("Ask us", strings.getString2(R.string.question_answer_button_qa))
    }
}
