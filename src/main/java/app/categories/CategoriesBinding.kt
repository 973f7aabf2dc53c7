/*
 * bind finds each view by its id under a root that is already inflated. The private constructor
 * makes bind the only way to create one.
 */
package app.categories

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.app.R
import com.core.ui.StateRecyclerView
import com.google.android.material.appbar.MaterialToolbar

/**
 * View binding of fragment_categories.
 */
class CategoriesBinding private constructor(
    val root: View,
    val toolbar: MaterialToolbar,
    val searchInput: EditText,
    val filterGroup: RadioGroup,
    val recycler: StateRecyclerView,
) {

    companion object {
        /**
         * Java callers can call CategoriesBinding.bind directly, without going through Companion.
         */
        @JvmStatic
        fun bind(root: View): CategoriesBinding = CategoriesBinding(
            root,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.searchInput),
            root.findViewById(R.id.filterGroup),
            root.findViewById(R.id.recycler),
        )
    }
}
