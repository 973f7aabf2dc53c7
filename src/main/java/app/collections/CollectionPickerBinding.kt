package app.collections

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Views of the collection picker (lang_transfer_choose_categories_fragment): the list of
 * collections, the save button, the label shown when nothing could be loaded, the progress bar and
 * the toolbar.
 */
class CollectionPickerBinding(
    val root: ConstraintLayout,
    val recyclerView: RecyclerView,
    val saveButton: ExtendedFloatingActionButton,
    val noContentLabel: TextView,
    val progressBar: ProgressBar,
    val toolbar: MaterialToolbar
)
