package app.ads2

import android.app.Activity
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
        // Loaded is published and then at once replaced by Shown, so collectors may never see
        // Loaded.
        viewModel.formState.update { LoadedState(form) }
        viewModel.formState.update { FormState.Shown }
        form.show(activity, DismissListener(viewModel, onLoaded))
        // Resumes the caller once show is called, not on dismissal, which arrives through
        // onLoaded.
        continuation.resumeWith(Result.success(Unit))
    }
}
