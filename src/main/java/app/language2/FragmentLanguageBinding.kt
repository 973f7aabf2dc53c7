package app.language2

import androidx.constraintlayout.widget.ConstraintLayout
import com.core.ui.LayoutRadioGroup
import com.google.android.material.button.MaterialButton

/**
 * The views of layout fragment_language that LanguageFragment keeps: the root, the OK button
 * (listener), the cancel button (formatter) and the languages' radio group (operator).
 */
class FragmentLanguageBinding(
    val parameter: ConstraintLayout,
    val listener: MaterialButton,
    val formatter: MaterialButton,
    val operator: LayoutRadioGroup,
)
