/*
 * Backs the language picker with the code held in saved state. enqueueLanguageSelection queues a
 * module request and flushes it at once, while applyLanguage checks the chosen code against the
 * supported_locales resource and then merges the states of the language module and its labelled
 * feature. Both take the same integer index that the click listener maps to codes.
 */
package app.language2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import appsettings.AppSettings
import com.app.R
import settings.screens.LangParams
import app.collections.StateCombiner
import app.language.DynamicFeature
import app.language.ErrorStatus
import app.language.LanguageId
import app.language.LanguageSyncObserver
import app.language.ModuleId
import app.language.Pending
import kotlinx.coroutines.flow.combine
import app.flow.FlowFactory
import app.flow.SharingPolicy
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import java.util.concurrent.ConcurrentLinkedQueue

internal class LanguageViewModel(
    dynamicApplicationContextWrapper: AppSettings,
    savedStateHandle: SavedStateHandle,
    val appPreferences: AppPreferences,
    val featuresManager: LanguageSyncObserver,
    val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager,
) : ViewModel() {
    /**
     * LangParams built from "current_lang_code", using an empty code when
     * none is saved.
     */
    val savedLangCode =
        lazy(
            { LangParams(savedStateHandle.get<String>("current_lang_code") ?: "") },
        )

    /**
     * Raw saved code, possibly null; the init block reads it, and the click listener passes it to
     * setResult.
     */
    val currentLangCode =
        lazy(
            { savedStateHandle.get<String>("current_lang_code") },
        )

    /**
     * Read from resources on first use only, then reused by every applyLanguage call.
     */
    val supportedLanguages =
        lazy(
            { dynamicApplicationContextWrapper.context.resources.getStringArray(R.array.supported_locales) },
        )

    /**
     * Forces currentLangCode; when no code was saved, the view model navigates back as soon as it
     * is created.
     */
    init {
        val langCode = currentLangCode.value as String?

        if (langCode == null) {
            navigationManager.navigateBack()
        }
    }

    suspend fun enqueueLanguageSelection(
        languageIndex: Int,
        withLanguageInstalledReporting: Boolean,
    ) {
        // The request always names the language module; with reporting on, a DynamicFeature named
        // by the language's label joins the same list, and the list is queued as one entry before
        // the flush.
        val requirements =
            arrayListOf<ModuleId>(
                LanguageId(languageIndex),
            )

        with(featuresManager) {
            if (withLanguageInstalledReporting) {
                requirements.add(
                    DynamicFeature(
                        name = getLanguageLabel(languageIndex),
                    ),
                )
            }

            (pendingRequests.queue as ConcurrentLinkedQueue<Any>).add(requirements)

            flushPendingRequests()
        }
    }

    suspend fun applyLanguage(i: Int): Any? {
        // Index to code, e.g. 4 gives pt and 2 gives en; an unsupported code returns a one-value
        // flow holding an ErrorStatus instead of module states.
        val langCode =
            when (i) {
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
        val supported =
            supportedLanguages.value as Array<String>

        if (!supported.contains(element = langCode)) {
            // The number 5 and a text naming the code fill the format arguments of the localized
            // error message.
            val formatArgs =
                arrayOf<Any>(
                    5,
                    "lang $langCode not supported",
                )
            val message =
                remoteStrings.getString2(
                    resId = 2131886434,
                    formatArgs = *formatArgs,
                )

            return FlowFactory.of(
                ErrorStatus(message),
            )
        }

        val flow1 = featuresManager.getStateFlow(id = LanguageId(i))
        val languageName =
            featuresManager.getLanguageLabel(languageId = i)
        val flow2 =
            featuresManager.getStateFlow(
                id = DynamicFeature(name = languageName),
            )
        // Both sources are merged by StateCombiner, and the shared state starts as Pending until
        // they emit.
        val combinedFlow =
            combine(
                flow1,
                flow2,
                StateCombiner(
                    this,
                    1,
                ),
            )

        return FlowFactory.shareAsState(
            combinedFlow,
            viewModelScope,
            SharingPolicy(5000L),
            Pending,
        )
    }
}
