package app.binding

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Views of the search filter panel (filter_panel): the retry button, the chips of the set filters,
 * the "by name" chip ([filterChip]), the full-text chip ([chip]) and the query field.
 */
class FilterPanelBinding(
    @JvmField val retryButton: MaterialButton,
    @JvmField val chipGroup: ChipGroup,
    @JvmField val filterChip: Chip,
    @JvmField val chip: Chip,
    @JvmField val searchInput: TextInputEditText,
    @JvmField val searchInputLayout: TextInputLayout,
)
