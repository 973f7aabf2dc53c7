/*
 * Applies the language chosen by index. On Android 13 and later it emits the Idle state for that
 * language, starts its install in the background and switches the app locale through
 * LocaleManager. On older versions it enqueues the selection through the view model instead.
 */
package app.language2

import android.app.LocaleManager
import android.os.Build
import android.os.LocaleList
import app.language.LanguageTag as Idle
import app.language.install
import app.language.LanguageId
import app.locale.localeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun applyAppLocales(fragment: LanguageFragment, selectedIndex: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val viewModel = fragment.viewModel
        val offline = fragment.isOfflineImagesEnabled()
        val manager = viewModel.featuresManager
        val languages = listOf(LanguageId(selectedIndex))
        manager.emitStates(languages, Idle)
        // The install is launched in a new scope built from the manager's dispatcher and scope, so
        // the locale below is set without waiting for the install.
        CoroutineScope(manager.dispatcher.plus(manager.scope)).launch {
            selectedIndex.install(manager, languages, offline)
        }
        val locManager = fragment.requireContext().getSystemService(LocaleManager::class.java)
        locManager.setApplicationLocales(LocaleList(localeOf(selectedIndex)))
    } else {
        fragment.viewModel.enqueueLanguageSelection(selectedIndex, fragment.isOfflineImagesEnabled())
    }
}
