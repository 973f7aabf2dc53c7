/*
 * Edit screen for a collection: text edits and clicks go to CollectionEditViewModel, and two
 * coroutines tied to the view's lifecycle render its uiState and react to its one-off events. The
 * binding exists only between onCreateView and onDestroyView. The collectors stop with the view's
 * lifecycle, so they never reach a cleared binding.
 */
package collection.edit

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads.ui.ErrorEvent
import app.databinding.CollectionEditBinding
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CollectionEditFragment : BaseFragment(63) {

    private val viewModel: CollectionEditViewModel by viewModels()
    private var _binding: CollectionEditBinding? = null
    /**
     * Throws if used outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CollectionEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameLayout.editText?.doAfterTextChanged { viewModel.onNameChanged(it.toString()) }
        binding.definitionLayout.editText?.doAfterTextChanged { viewModel.onDefinitionChanged(it.toString()) }

        binding.imageCard.setOnClickListener { viewModel.fetchImage() }
        // Runs in viewModelScope, so a save that has started keeps going even if this view is
        // destroyed.
        binding.saveButton.setOnClickListener { viewModel.viewModelScope.launch { viewModel.saveCollection() } }
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.uiState.collectLatest { state ->
                    binding.nameLayout.error = state.nameError
                    binding.nameLayout.isErrorEnabled = state.nameError != null
                    // While loading, the state still holds the empty defaults, so the fields are
                    // left alone until the record arrives.
                    if (!state.isLoading) {
                        binding.nameLayout.editText?.let {
                            // Only differing text is written, so text the user typed, which state
                            // already holds, isn't rewritten and the cursor isn't reset. When text
                            // is written, doAfterTextChanged calls onNameChanged, which is what
                            // makes isValid true for a loaded non-blank name.
                            if (it.text.toString() != state.name) it.setText(state.name)
                        }
                        binding.definitionLayout.editText?.let {
                            if (it.text.toString() != state.definition) it.setText(state.definition)
                        }
                    }
                    binding.progressBar.isVisible = state.isLoading
                    binding.group.isVisible = !state.isLoading
                    binding.saveButton.isEnabled = state.isValid && !state.isLoading

                    binding.imagePreview.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, state.selectedImageRes.second.resId, requireContext().theme)
                    )
                }
            }

            launch {
                viewModel.eventsFlow.collectLatest { event ->
                    when (event) {
                        // FlowCollector2 is sent after a successful save or a failed load, and it
                        // closes this screen.
                        FlowCollector2 -> parentFragmentManager.popBackStack()
                        is ErrorEvent -> Snackbar.make(binding.root, event.message, Snackbar.LENGTH_LONG).show()
                        ImagePickerEvent -> showImagePicker(requireContext(), viewLifecycleOwner.lifecycleScope, viewModel)
                    }
                }
            }
        }
    }
}
