/*
 * Sets the consent state either by gathering consent again or from the cached answer.
 */
package app.ads2

import android.app.Activity
import app.ads2.ConsentManager2.ConsentState
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.update

internal class ConsentLoader(
    private val forceShow: Boolean,
    private val viewModel2: ConsentManager2,
    private val activityRef: WeakReference<Activity>
) {
    suspend fun load() {
        // When forced, the state is reset to Unknown before gatherConsent(activityRef) runs.
        if (forceShow) {
            viewModel2.consentState.update { ConsentState.Unknown }
            viewModel2.gatherConsent(activityRef)
        } else {
            // Otherwise no form is shown: a true resolveCachedConsent() gives Obtained and false
            // gives Denied.
            viewModel2.consentState.update {
                if (viewModel2.resolveCachedConsent()) ConsentState.Obtained else ConsentState.Denied
            }
        }
    }
}
