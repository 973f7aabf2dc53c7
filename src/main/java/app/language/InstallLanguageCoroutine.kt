/*
 * Maps a numeric code to a language tag and polls the split install manager every five seconds
 * until that language is installed. It then marks the given modules Installed. If hints is set, it
 * also requests the module named by the language's localized name.
 */
package app.language

import kotlinx.coroutines.delay

internal suspend fun Int.install(
    manager: LanguageSyncObserver,
    modules: List<ModuleId>,
    hints: Boolean
) {
    // Codes not listed, such as 0, 2 or 9, fall back to en.
    val language = when (this) {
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
    // Poll until the language split shows up as installed.
    while (!manager.splitInstallManager.getInstalledLanguages().contains(language)) {
        delay(5000)
    }

    manager.emitStates(modules, Installed)
    if (hints) {
        val refreshModules =
            listOf(
                DynamicFeature(
                    manager.getLocalizedLanguageName(language)
                )
            )
        manager.requestSplitInstall(refreshModules)
    }
}
