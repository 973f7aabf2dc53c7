package app.citations

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.databinding.CitationsBinding
import app.language2.LanguageFragment
import app.language.LanguageItem
import kotlinx.coroutines.launch

/**
 * The public constructors fix type, and host and payload are cast back according to it. A
 * mismatched pair throws ClassCastException.
 */
internal class QaSuggestionClickListener private constructor(
    private val type: Int,
    private val index: Int,
    private val host: Any,
    private val payload: Any,
) : View.OnClickListener {

    constructor(binding: CitationsBinding, index: Int, fragment: CitationsFragment) :
        this(0, index, binding, fragment)

    constructor(fragment: LanguageFragment, item: LanguageItem, index: Int) :
        this(1, index, fragment, item)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val binding = host as CitationsBinding
                val fragment = payload as CitationsFragment
                // index is the suggestion's position in suggestionsContainer. That child must be a
                // TextView.
                val view = binding.contentContainer.getChildAt(index)
                val text = (view as TextView).text.toString()
                // The text is put into the input before launching, because askQuestionContinuation
                // reads it from questionInput.
                binding.editText.setText(
                    android.text.Editable.Factory.getInstance().newEditable(text)
                )
                fragment.lifecycleScope.launch(fragment.eventHandler) {
                    fragment.askQuestionContinuation(binding)
                }
            }

            else -> {
                val fragment = host as LanguageFragment
                val item = payload as LanguageItem
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.selectLanguage(item, index)
                }
            }
        }
    }
}
