/*
 * Holds the offline-images dialog's arguments from saved state and queues the language download
 * through the language sync observer.
 */
package app.dialog3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.language.DynamicFeature
import app.language.LanguageSyncObserver
import app.navigation.NavigationManager
import settings.screens.OfflineImagesParams
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OfflineImagesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val featuresManager: LanguageSyncObserver,
    val navigationManager: NavigationManager,
) : ViewModel() {

    val state: OfflineImagesParams
    val requestKey: String?

    init {
        // Missing arguments fall back to an empty language code and an unchecked box.
        state = OfflineImagesParams(
            currentLangCode = savedStateHandle.get<String>("current_lang_code") ?: "",
            initIsChecked = savedStateHandle.get<Boolean>("init_is_checked") ?: false)
        requestKey = savedStateHandle["request_key"]
        // Without a request key no caller can receive the result, so the dialog is closed at once.
        if (requestKey == null) {
            navigationManager.navigateBack()
        }
    }

    suspend fun enqueueDownload(langCode: String) {
        val enumLangString = featuresManager.getLocalizedLanguageName(langCode)
        val feature = DynamicFeature(enumLangString)
        // The feature is added as a one-element batch, then the pending requests are flushed.
        featuresManager.pendingRequests.queue.add(listOf(feature))
        featuresManager.flushPendingRequests()
    }
}
