/*
 * One click listener class serving two targets, chosen by kind: 0 treats target as a
 * FilterPanelView and restarts its view model's SpeechRecognitionRunner job, any other value
 * treats target as a CitationsFragment and navigates back.
 */
package app.search.filter;

import coroutines.CoroutineBuilders;

import android.view.View;

import androidx.lifecycle.i0_2;

import app.citations.ui.CitationsFragment;

import com.quararo.search.ui.widget.filter_panel.FilterPanelView;

public final class FilterPanelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FilterPanelClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SearchViewModel viewModel = ((FilterPanelView) target).filterPanelViewModel;
                // If the panel has no view model yet, the click does nothing.
                if (viewModel != null) {
                    // Cancelling the previous job first means a repeat click restarts the runner
                    // instead of stacking a second one launched here.
                    if (viewModel.job != null) {
                        viewModel.job.cancel(null);
                    }
                    viewModel.job = CoroutineBuilders.launch(i0_2.h(viewModel), null, null, new SpeechRecognitionRunner(viewModel, null), 3);
                }
                return;
            default:
                ((CitationsFragment) target).viewModel().navigation.navigateBack();
                return;
        }
    }
}
