package app.entities

import androidx.constraintlayout.motion.widget.MotionLayout
import com.core.ui.SideIndexView
import com.core.ui.StateRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText

/**
 * View binding of the entities screen layout (EntitiesFragment.onCreateView looks the views up):
 * the root is also the MotionLayout whose transitions show and hide the side index.
 */
class EntitiesBinding(
    val root: MotionLayout,
    val search: TextInputEditText,
    val sortByView: ChipGroup,
    val recycler: StateRecyclerView,
    val transition: MotionLayout,
    val sideIndexer: SideIndexView,
    val toolbar: MaterialToolbar,
)
