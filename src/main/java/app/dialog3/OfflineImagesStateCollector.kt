/*
 * Casts each emitted value to InstallState and draws it into the offline-images dialog of the
 * given fragment. The views are read from the fragment's binding by position: fifth is the status
 * text, fourth the progress bar, second the start button and third the checkbox. The matching
 * branch sets which of these show and fills their text from the fragment's remoteStrings. Some
 * branches attach a click handler that calls back into the fragment or its viewModel. The
 * user-confirmation state is handed to viewModel.featuresManager, and the locale state is only
 * logged.
 */
package app.dialog3

import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import app.language.InstallState
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.flow.FlowCollector
// The branches' names for the observer's install states (see app.language.InstallState).
import app.language.Installing as LanguageTag
import app.language.InitialState as InstallTask
import app.language.Installed as RequiresUserConfirmation
import app.language.Pending as ErrorStatus
import app.language.Downloading as InstallStateFlow
import app.language.Downloading as ErrorPage
import app.language.ErrorStatus as ErrorPageClient
import app.language.RequiresUserConfirmation as RequiresUserConfirmation2
import app.language.LanguageTag as StateAfterSetLocale

/**
 * Draws the offline-images module's install state into the dialog (was kind 7 of
 * app.collections.ViewStateCollector).
 */
class OfflineImagesStateCollector(val target: OfflineImagesFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val target = this.target
        // A value that is not an InstallState fails this cast with an exception, so only
        // InstallState values may be emitted to this collector.
        val state = value as InstallState

        // The binding must still be set when a value arrives; once it is cleared, this throws
        // NullPointerException.
        val binding = target.binding!!
        val statusView = binding.fifth as TextView
        val progressBar = binding.fourth as LinearProgressIndicator
        val startButton = binding.second as Button

        // Branches are tried in order, and only the first match runs.
        when(state) {
            is LanguageTag -> {
                startButton.isVisible = false
                // Indeterminate while only the language tag is known. InstallStateFlow
                // switches to a determinate bar.
                progressBar.isIndeterminate = true
                progressBar.isVisible = true
                statusView.text = target.remoteStrings.getString(2131886438)
                statusView.isVisible = true
            }

            is InstallTask -> {
                progressBar.isVisible = false  // Hide progress bar
                statusView.isVisible = false   // Hide status text
                startButton.text = target.remoteStrings.getString(2131886433)
                startButton.setOnClickListener(ButtonClickListener(target, 1))
                startButton.isVisible = true
            }

            is RequiresUserConfirmation -> {
                // In this state the dialog shows no button, bar or status text; only the checkbox
                // is enabled.
                startButton.isVisible = false
                progressBar.isVisible = false
                statusView.isVisible = false
                (binding.third as CheckBox).isEnabled = true
            }


            is ErrorStatus -> {
                progressBar.isVisible = false
                startButton.isVisible = false
                statusView.isVisible = true
                statusView.text = target.remoteStrings.getString(2131886440)
            }

            is InstallStateFlow -> {
                startButton.isVisible = false
                // Indeterminate mode is cleared because an earlier state may have set it, and an
                // indeterminate bar would not show this progress.
                progressBar.isIndeterminate = false
                progressBar.isVisible = true
                progressBar.progress = state.progress
                // The same progress value fills the bar and is formatted into the status
                // text.
                statusView.text = target.remoteStrings.getString(2131886437, state.progress)
                statusView.isVisible = true
            }


            is ErrorPage -> {
                startButton.isVisible = false
                progressBar.isIndeterminate = false
                progressBar.isVisible = true
                // The bar is pinned at 100 so it appears full in this state.
                progressBar.progress = 100
                statusView.text = target.remoteStrings.getString(2131886441)
                statusView.isVisible = true
            }

            is ErrorPageClient -> {
                progressBar.isVisible = false  // Hide progress bar
                statusView.isVisible = false   // Hide status text
                startButton.text = target.remoteStrings.getString(2131886439)
                // Clicking shows this state's description through the view model's
                // navigationManager. The listener captures this state, so the message is the
                // description of the error drawn here.
                startButton.setOnClickListener { target.viewModel.navigationManager.showMessage(state.description) }
                startButton.isVisible = true   // Show retry button
            }

            is RequiresUserConfirmation2 -> target.viewModel.featuresManager.requestUserConfirmation(target, state.state)
            is StateAfterSetLocale -> Log.e("OfflineImagesDialogFragment", "updateLangState state: FeaturesManager.FeatureState.StateAfterSetLocale")
        }
    
    }
}
