/*
 * Applies view model emissions to the edit fragment's views. The fragment creates one instance
 * that renders form state and another that reacts to one-off events, selected by kind. State
 * rendering rewrites a text field only when its text differs, which keeps the cursor in place and
 * stops the text listeners from echoing the same value back.
 */
package app.itemform

import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector

// kind 0 renders the form state, any other kind handles one-off view events
class ItemFormCollector(val fragment: ItemEditFragment, val kind: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when(kind) {
            0 -> {
                val state = value as ItemEditUiState
                with(fragment.binding!!) {
                    val currentName = nameLayout.editText?.text?.toString()
                    // Without this check, setText would fire the fragment's text listener, which
                    // would send the unchanged name back to the view model.
                    if (currentName != state.name) {
                        nameLayout.editText?.setText(state.name)
                    }
                    nameLayout.setError(state.nameError)

                    val currentDefinition = definitionLayout.editText?.text?.toString()
                    if (currentDefinition != state.definition) {
                        definitionLayout.editText?.setText(state.definition)
                    }

                    saveButton.isEnabled = state.isValid

                    progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                    // Progress and content are shown one at a time, so loading hides the form.
                    contentGroup.visibility = if (!state.isLoading) View.VISIBLE else View.GONE
                }
            }
            else -> {
                val event = value as ViewEvent
                when (event) {
                    is CitationEntry -> {
                        // A CitationEntry event leaves the screen.
                        fragment.viewModel.navigator.navigateBack()
                    }

                    is ShowError -> {
                        // Errors appear as a long snackbar on the root view, which is present
                        // because the fragment collects only while started.
                        Snackbar.make(fragment.binding!!.root,
                            event.message, Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
}
