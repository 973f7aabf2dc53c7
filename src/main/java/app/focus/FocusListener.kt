package app.focus

import android.view.View
import app.databinding.CitationsBinding

/**
 * Focus listener of the ask-question field ([kind] 2): when the field gains focus the screen goes
 * back to the state where only the question is being typed (the empty state, examples shown).
 */
class FocusListener(private val binding: CitationsBinding, private val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (kind == 2 && hasFocus) {
            val motionLayout = binding.motionLayout
            motionLayout.setTransition(motionLayout.currentState, EMPTY_STATE)
            motionLayout.transitionToEnd()
        }
    }

    companion object {
        // The empty state of the ask screen's motion scene (showEmptyState's target).
        const val EMPTY_STATE = 2131363001
    }
}
