/*
 * Shows a slider bounded by the view model's min and max and copies each move into
 * settings.current, then redraws the "Nsp" label and the preview from that value. The value lives
 * in the view model, so it outlives the view, while the binding exists only between onCreateView
 * and onDestroyView. The apply and reset buttons get ButtonClickListener instances holding this
 * fragment.
 */
package app.flow.number

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FontSizeFragment : BaseFragment(64) {

    private var _binding: FragmentFontSizeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    val viewModel: FontSizeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFontSizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Range and step are set before the value, so with the defaults the value 15 lands in an
        // existing 9..25 range.
        binding.seekBar.valueFrom = viewModel.settings.min.toFloat()
        binding.seekBar.valueTo = viewModel.settings.max.toFloat()
        binding.seekBar.stepSize = 1f
        binding.seekBar.value = viewModel.settings.current.toFloat()

        binding.seekBar.addOnChangeListener { _, value, _ ->
            viewModel.settings.current = value.toInt()
            updateFontSizeLabel()
            updatePreview()
        }

        updateFontSizeLabel()
        updatePreview()

        binding.apply.setOnClickListener(ButtonClickListener(this, ButtonClickListener.APPLY))
        binding.reset.setOnClickListener(ButtonClickListener(this, ButtonClickListener.RESET))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun updateFontSizeLabel() {
        binding.valueLabel.text = "${viewModel.settings.current}sp"
    }

    private fun updatePreview() {
        // TextView reads this float as sp, matching the label's unit.
        binding.previewTextView.textSize = viewModel.settings.current.toFloat()
    }
}
