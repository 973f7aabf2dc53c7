/*
 * Hosts the item edit form. It inflates the view binding, sends text edits, save clicks and
 * toolbar back presses to the view model, and while started collects the view model's state and
 * events to update the views. The binding exists only between onCreateView and onDestroyView, and
 * the collectors read it with !!, so they must run only inside that window.
 */
package app.itemform

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentItemEditBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ItemEditFragment : BaseFragment(65) {

    private var _binding: FragmentItemEditBinding? = null

    internal val binding get() = _binding

    val viewModel: ItemEditViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentItemEditBinding.inflate(inflater, container, false)
        // Non-null right after inflating; it is nullable only because onDestroyView clears it.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every keystroke reaches the view model, and a null Editable is sent as an empty string.
        binding!!.nameLayout.editText?.addTextChangedListener { s ->
            viewModel.onNameChanged(s?.toString() ?: "")
        }

        binding!!.definitionLayout.editText?.addTextChangedListener { s ->
            viewModel.onDefinitionChanged(s?.toString() ?: "")
        }

        binding!!.saveButton.setOnClickListener {
            viewModel.saveItem()
        }

        binding!!.toolbar.setNavigationOnClickListener {
            viewModel.navigator.navigateBack()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts at STARTED and is cancelled below it, so the collectors never
            // touch views while the fragment is stopped or after its view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    collectFormState()
                }
                launch {
                    collectEvents()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references once the view is destroyed.
        _binding = null
    }
}
