/*
 * Opens the offline-images dialog from the preference once purchases refresh successfully, then
 * applies the answer. It emits the screen with a fresh request key, takes the result with that key
 * from the navigation result store, and on success stores the flag, updates the summary and emits
 * a recreate event; on failure it shows the error message or a default text. When the refresh
 * fails, the click listener is switched to opening the sale screen instead.
 */
package app.dialog3

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.navigation.ImageClickEffect
import app.navigation.RecreateEvent
import settings.screens.OfflineImagesParams
import settings.screens.OfflineImagesScreen
import com.quararo.settings.ui.preferences.offlineimages.OfflineImagesPreference
import androidx.preference.Preference
import kotlinx.coroutines.launch
import java.util.UUID

suspend fun OfflineImagesPreference.observeOfflineImages() {
    val isSuccessful = billingRepository.refreshPurchases()
    if (isSuccessful) {
        // Cancel any earlier dialog job so only one waits for a result at a time.
        activeJob?.cancel()
        activeJob =
            lifecycleOwner?.lifecycleScope?.launch {
                val navigationManager = navigationManager.value
                val featureScreen =
                    OfflineImagesScreen(
                        params =
                            OfflineImagesParams(
                                currentLangCode = appPreferences.getLanguage().code,
                                initIsChecked = offlineImagesEnabled
                            ))

                // A random key ties this request to its reply, so results stored for other
                // requests are skipped.
                val requestKey = UUID.randomUUID().toString()
                navigationManager.emitEvent(ImageClickEffect(featureScreen, requestKey))
                val result =
                    firstResultWithKey(
                        flow = navigationManager.resultStore,
                        filterKey = requestKey)

                result.fold({ isEnabled ->
                    offlineImagesEnabled = isEnabled
                    updateSummary()
                    navigationManager.emitEvent(RecreateEvent())
                    return@fold
                }, { e ->
                    Log.e("FontSizePreference", "onClick", e)
                    val validFeedback = e.message
                    if (validFeedback != null) {
                        navigationManager.showMessage(validFeedback)
                    } else
                        navigationManager.showMessage(
                            localizedStrings.getDefaultMessage())
                })
            }
    } else {
        onPreferenceClickListener = Preference.OnPreferenceClickListener { openSale() }
    }
}
