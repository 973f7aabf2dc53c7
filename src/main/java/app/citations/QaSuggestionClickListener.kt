package app.citations

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.databinding.CitationsBinding
import kotlinx.coroutines.launch

/**
 * The public constructor fixes type 0 (an example question of the ask screen), and host and
 * payload are cast back according to it.
 */
internal class QaSuggestionClickListener private constructor(
    private val type: Int,
    private val index: Int,
    private val host: Any,
    private val payload: Any,
) : View.OnClickListener {

    constructor(binding: CitationsBinding, index: Int, fragment: CitationsFragment) :
        this(0, index, binding, fragment)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val binding = host as CitationsBinding
                val fragment = payload as CitationsFragment
                // index is the suggestion's position in contentContainer. That child must be a
                // TextView.
                val view = binding.contentContainer.getChildAt(index)
                val text = (view as TextView).text.toString()
                // The text is put into the input before launching, because askQuestionContinuation
                // reads it from editText.
                binding.editText.setText(
                    android.text.Editable.Factory.getInstance().newEditable(text)
                )
                fragment.lifecycleScope.launch(fragment.eventHandler) {
                    fragment.askQuestionContinuation(binding)
                }
            }
        }
    }
}
