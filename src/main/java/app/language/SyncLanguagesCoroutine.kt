/*
 * After collecting installed items, marks with LanguageTag every installed language and installed
 * module that has no match among the supported locales.
 */
package app.language

import app.locale.languageIdOf
import com.app.R

internal suspend fun LanguageSyncObserver.syncLanguages() {
    collectInstalledItems()
    val supportedLocales = context.resources.getStringArray(R.array.supported_locales)
    val supportedLanguages = supportedLocales
        .map { LanguageId(languageIdOf(it)) }
        .toSet()

    val installed = splitInstallManager.getInstalledLanguages()
    // Keeps only installed language ids absent from the supported set; installed {en, sv} with
    // supported {en} leaves {sv}.
    val result = installed
        .map { LanguageId(languageIdOf(it)) }
        .toSet() - supportedLanguages

    val languages = LanguageTag
    emitStates(result, languages)

    // Modules are matched by localized language name, the same name install requests, so a
    // supported language's module is left out.
    val supportedModules = supportedLocales
        .map { DynamicFeature(getLocalizedLanguageName(it)) }
        .toSet()
    val modules = splitInstallManager.getInstalledModules()
        .map { DynamicFeature(it) }
        .toSet() - supportedModules
    emitStates(modules, languages)
}
