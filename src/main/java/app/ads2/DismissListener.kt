/*
 * Handles the consent form closing. The form state goes back to Idle, a dismissal without error
 * marks consent Obtained and saves it, and onDismissed runs in both cases.
 */
package app.ads2

import androidx.core.content.edit
import app.ads2.ConsentManager2.ConsentState
import app.ads2.ConsentManager2.LoadState
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlinx.coroutines.flow.update

class DismissListener(
    private val viewModel: ConsentManager2,
    private val onDismissed: () -> Unit
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        viewModel.formState.update { LoadState.Idle }
        if (error == null) {
            viewModel.consentState.update { ConsentState.Obtained }
            // Skips the write when the cached flag is already true; a null or false flag both lead
            // to the write.
            if (viewModel.cachedCanRequestAds != true) {
                viewModel.cachedCanRequestAds = true
                viewModel.prefs.edit { putBoolean("isConsentPrivacyPolicy", true) }
            }
        }
        onDismissed()
    }
}
