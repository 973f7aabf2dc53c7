package widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip

/**
 * One option row of a list filter: a chip the user checks to select the option.
 */
class OptionItemLayout(context: Context, attrs: AttributeSet?) : Chip(context, attrs) {
    init {
        isCheckable = true
    }
}
