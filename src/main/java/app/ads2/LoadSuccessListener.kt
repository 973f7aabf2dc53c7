/*
 * Runs when a consent form loads. It marks the form Loaded and then Showing, shows it with a
 * DismissListener that forwards to onLoaded, and resumes the waiting coroutine.
 */
package app.ads2

import android.app.Activity
import app.ads2.ConsentManager2.LoadState
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.update

class LoadSuccessListener(
    private val viewModel: ConsentManager2,
    private val activity: Activity,
    private val onLoaded: () -> Unit,
    private val continuation: Continuation<Unit>
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        viewModel.formState.update { LoadState.Loaded(form) }
        viewModel.formState.update { LoadState.Showing }
        form.show(activity, DismissListener(viewModel, onLoaded))
        // Resumes right after show() is called, not on dismissal; dismissal is reported only
        // through onLoaded.
        continuation.resumeWith(Result.success(Unit))
    }
}
