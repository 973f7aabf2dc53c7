package app.language2

import androidx.lifecycle.f0
import androidx.lifecycle.i0_2
import androidx.lifecycle.n0_2
import appcontext.AppSettings
import com.bumptech.glide.d_2
import app.collections.StateCombiner
import app.language.DynamicFeature
import app.language.ErrorStatus
import app.language.LanguageId
import app.language.LanguageSyncObserver
import app.language.ModuleId
import features.PendingStatus
import app.flow.CombinedFlow
import app.flow.FlowFactory
import app.flow.SharingPolicy
import app.navigation.NavigationManager
import org.bidon.sdk.utils.visibilitytracker.a_2
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import java.util.concurrent.ConcurrentLinkedQueue

internal class LanguageViewModel(
    dynamicApplicationContextWrapper: AppSettings,
    savedStateHandle: f0,
    val appPreferences: AppPreferences,
    val featuresManager: LanguageSyncObserver,
    val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager,
) : n0_2() {
    /**
     * DeferredAction tag 0 builds LangParams from "current_lang_code", using an empty code when
     * none is saved.
     */
    val savedLangCode =
        d_2.u(
            DeferredAction(savedStateHandle, 0),
        )

    val currentLangCode =
        d_2.u(
            a_2(savedStateHandle, 1),
        )

    val supportedLanguages =
        d_2.u(
            a_2(dynamicApplicationContextWrapper, 2),
        )

    init {
        // A missing current code closes the screen straight from construction.
        val langCode = currentLangCode.value as String?

        if (langCode == null) {
            navigationManager.navigateBack()
        }
    }

    suspend fun enqueueLanguageSelection(
        languageIndex: Int,
        withLanguageInstalledReporting: Boolean,
    ) {
        // The language module is always requested; the labelled feature is added only when
        // reporting is asked for.
        val requirements =
            arrayListOf<ModuleId>(
                LanguageId(languageIndex),
            )

        with(featuresManager) {
            if (withLanguageInstalledReporting) {
                requirements.add(
                    DynamicFeature(
                        label = getLanguageLabel(languageIndex),
                    ),
                )
            }

            (pendingRequests.queue as ConcurrentLinkedQueue<Any>).add(requirements)

            // The request is queued first so that this flush includes it.
            flushPendingRequests()
        }
    }

    suspend fun applyLanguage(i: Int): Any? {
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

        // An unsupported code returns a flow holding one ErrorStatus instead of throwing; 5 and
        // the text are the format arguments for the string.
        if (!supported.contains(element = langCode)) {
            val formatArgs =
                arrayOf<Any>(
                    5,
                    "lang $langCode not supported",
                )
            val message =
                remoteStrings.getString2(
                    resourceId = 2131886434,
                    formatArgs = formatArgs,
                )

            return FlowFactory.of(
                ErrorStatus(message),
            )
        }

        // The combined state follows both the language module and the feature named by its label.
        val flow1 = featuresManager.getStateFlow(moduleId = LanguageId(i))
        val languageName =
            featuresManager.getLanguageLabel(index = i)
        val flow2 =
            featuresManager.getStateFlow(
                moduleId = DynamicFeature(label = languageName),
            )
        val combinedFlow =
            CombinedFlow(
                flow1,
                flow2,
                StateCombiner(
                    this,
                    null,
                    1,
                ),
            )

        // Shared in the view model's scope, with PendingStatus as the value until the combined
        // flow emits.
        return FlowFactory.shareAsState(
            combinedFlow,
            i0_2.h(this),
            SharingPolicy(5000L),
            PendingStatus.instance,
        )
    }
}
