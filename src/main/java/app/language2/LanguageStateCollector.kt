/*
 * Collects a flow in one of two modes chosen by kind. With kind 0, each value is an InstallState
 * for the row keyed by position in the target LanguageFragment's radioViews, and that row's views
 * are shown, hidden or relabelled. With any other kind, each value is a PageEvent that is boxed
 * with position and passed on to target, which must then be a FlowCollector of PageEventBox.
 */
package app.language2

import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.language.Downloading as Completed
import app.language.ErrorStatus
import app.language.LanguageTag as Idle
import app.language.InstallState
import app.language.InitialState as InstallTask
import app.language.Installed
import app.language.Installing
import app.language.Pending
import app.language.Downloading as Progress
import app.language.RequiresUserConfirmation
import app.paging.PageEvent
import app.paging.PageEventBox
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LanguageStateCollector(
    private val position: Int,
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as InstallState
            val fragment = target as LanguageFragment
            // Returns without effect when no row is registered for position or its weak reference
            // is cleared, as after onDestroyView.
            val ref = fragment.radioViews[position] ?: return
            val item = ref.get() ?: return
            val radio = item.findViewWithTag<RadioButton>("radio_button")
            val btn = item.findViewWithTag<MaterialButton>("button")
            val prog = item.findViewWithTag<ProgressBar>("progress_bar")
            val tv = item.findViewWithTag<TextView>("text")

            // Selection is disabled first on every state, so only an Installed state leaves the
            // radio enabled.
            radio.isEnabled = false
            // Pending shows text only, and InstallTask and ErrorStatus show a button that
            // re-enqueues this position with the current offline flag. Installing and Idle show an
            // indeterminate bar with text, and Idle reads its text from the context rather than
            // remoteStrings. Progress sets the bar and the formatted text from state.progress.
            // RequiresUserConfirmation hands state.state to featuresManager and leaves the views
            // unchanged.
            when (state) {
                is Pending -> { btn.isVisible = false; prog.isVisible = false; tv.text = fragment.remoteStrings.getString(2131886440); tv.isVisible = true }
                is InstallTask -> { btn.text = fragment.remoteStrings.getString(2131886433); btn.setOnClickListener { fragment.lifecycleScope.launch { fragment.viewModel.enqueueLanguageSelection(position, fragment.isOfflineImagesEnabled()) } }; btn.isVisible = true; prog.isVisible = false; tv.isVisible = false }
                is Installed -> { btn.isVisible = false; prog.isVisible = false; tv.isVisible = false; radio.isEnabled = true }
                is Installing -> { btn.isVisible = false; prog.isIndeterminate = true; prog.isVisible = true; tv.text = fragment.remoteStrings.getString(2131886438); tv.isVisible = true }
                is Progress -> { btn.isVisible = false; prog.isIndeterminate = false; prog.isVisible = true; prog.progress = state.progress; tv.text = fragment.remoteStrings.getString(2131886437, state.progress); tv.isVisible = true }
                is Completed -> { btn.isVisible = false; prog.isIndeterminate = false; prog.isVisible = true; prog.progress = 100; tv.text = fragment.remoteStrings.getString(2131886441); tv.isVisible = true }
                is ErrorStatus -> { btn.text = fragment.remoteStrings.getString(2131886439); btn.setOnClickListener { fragment.lifecycleScope.launch { fragment.viewModel.enqueueLanguageSelection(position, fragment.isOfflineImagesEnabled()) } }; btn.isVisible = true; prog.isVisible = false; tv.isVisible = false }
                is RequiresUserConfirmation -> { fragment.viewModel.featuresManager.requestUserConfirmation(fragment, state.state) }
                is Idle -> { btn.isVisible = false; prog.isIndeterminate = true; prog.isVisible = true; tv.text = fragment.requireContext().getString(2131886438); tv.isVisible = true }
            }
            }
            else -> {
                // These casts throw ClassCastException if a value is not a PageEvent or target is
                // not a FlowCollector.
                val pageEvent = value as PageEvent
                val box = PageEventBox(position, pageEvent)
                @Suppress("UNCHECKED_CAST")
            (target as FlowCollector<PageEventBox>).emit(box)
            }
        }
    }
}
