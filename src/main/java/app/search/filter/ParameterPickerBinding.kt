package app.search.filter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of the parameter picker dialog: the root ([target]) and the parameter list
 * ([delegate]).
 */
class ParameterPickerBinding(
    @JvmField val target: ConstraintLayout,
    @JvmField val delegate: RecyclerView,
)
