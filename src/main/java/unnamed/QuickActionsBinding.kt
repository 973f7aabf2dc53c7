package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The binding of view_hybrid_home_quick_actions: its root is the list of quick actions.
 */
class QuickActionsBinding(val root: RecyclerView)
