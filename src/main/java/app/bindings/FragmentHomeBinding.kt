/*
 * Holds views that were already found, passed in as constructor fields. It looks nothing up
 * itself, so its caller must pass the views of an inflated fragment_home.
 */
package app.bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.core.ui.StateRecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.search.SearchBar

/**
 * Views of the home tab's layout (fragment_home), looked up by HomeFragment.onCreateView.
 */
class FragmentHomeBinding(
    val rootView: NestedScrollView,
    val firstCard: MaterialCardView,
    val secondCard: MaterialCardView,
    val thirdCard: MaterialCardView,
    val fourthCard: MaterialCardView,
    val contentLayout: ConstraintLayout,
    val categoriesView: StateRecyclerView,
    val recommendationsView: RecyclerView,
    val searchBar: SearchBar
) {
    /**
     * Returns the outer NestedScrollView, the view to hand back as the fragment's content view.
     */
    fun getRoot(): View = rootView
}
