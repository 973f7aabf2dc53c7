/*
 * Shows a rewarded dialog for PDF export and, on completion, prints the fragment's WebView through
 * the system print service. An error result is shown as a message, and an ignored result does
 * nothing. On completion it first records the reward through preferencesHelper, then looks up the
 * activity held by navigationManager. It then builds a print job named from the app name and the
 * current time. The fragment passed in is named viewModel, and its own viewModel property is the
 * DetailViewModel.
 */
package app.article

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.lifecycle.viewModelScope
import app.ads2.ErrorState
import app.ads2.LoadResult
import app.ads2.RewardedFeature
import app.ads2.showRewardedDialog
import app.article.DetailFragment as DetailInfoFragment
import com.app.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PdfExportCoroutine(val viewModel : DetailInfoFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when(val result = viewModel.adsManager.get().showRewardedDialog(
            context = WeakReference(viewModel.requireActivity()),
            option = 3,
            eventLog = RewardedFeature.PdfExport,
            titleResId = R.string.print_pdf,
            messageResId = R.string.preparing_articles,
            positiveButtonText = R.string.generate_pdf,
            neutralButtonText = R.string.cancel_wait,
            negativeButtonText = R.string.cancel
        )){
            is ErrorState -> viewModel.viewModel.showMessage(result.message)
            LoadResult.Ignored -> Unit
            LoadResult.Completed -> {
                // Runs on the caller's coroutine before the print starts.
                viewModel.viewModel.preferencesHelper.get().changeAwardAmount(0, 3)
                val detailViewModel = viewModel.viewModel
                // Launched in the view model's scope on the IO dispatcher, so the grant is not
                // tied to this coroutine. Printing does not wait for it.
                detailViewModel.viewModelScope.launch(detailViewModel.ioDispatcher) {
                    detailViewModel.preferencesHelper.get().grantRewardedAccess(3)
                }

                // With no live activity, nothing is printed.
                val context = viewModel.viewModel.navigationManager.activityRef.get() as Context?
                if (context != null) {
                    val printManager =
                        context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                    printManager?.let { pm ->

                        val jobName =
                            "${viewModel.strings.getString(R.string.app_name)} Document ${System.currentTimeMillis()}"
                        // If webHolder or its webView is null, there is no adapter and no print
                        // job is started. Default PrintAttributes leave the settings to the print
                        // dialog.
                        val printAdapter =
                            viewModel.webHolder?.webView?.createPrintDocumentAdapter(jobName)

                        printAdapter?.let { pa -> pm.print(jobName, pa, PrintAttributes.Builder().build()) }

                    }
                }
            }
        }
    }
}
