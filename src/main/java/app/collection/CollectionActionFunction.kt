/*
 * Runs one of five actions picked by `kind`, casting the captured `first` and `second` to the
 * types that kind expects, so a wrong pair fails with ClassCastException only when invoked. Kinds
 * 1 and 2 send a click on a category or item holder to the adapter's ClickHandler along with the
 * bound item. Kind 3 switches a StateRecyclerView between error, empty and content. Kind 0 and
 * every other kind pass `p1` on to a method of a DAO's or database's adapter.
 */
package app.collection

import app.home.CategoryViewHolder
import app.home.ClickHandler
import app.home.ItemAdapter
import app.home.ItemViewHolder
import app.data.query.ArticleDatabase2
import androidx.recyclerview.widget.O_2
import androidx.recyclerview.widget.RecyclerView
import com.core.ui.StateRecyclerView
import y0.I0_2
import y0.L
import y0.N_2
import y0.u_2

class CollectionActionFunction(val kind : Int, val first: Any, val second: Any) : Function1<Any?, Any?> {
    /**
     * Kinds 1 to 3 and the final branch return Unit, so only kind 0 hands back a value to the
     * caller.
     */
    override fun invoke(p1: Any?): Any? = when(kind) {
        0 -> (first as CollectionDao).mapper.B(p1 as V0.a_2, second as CollectionEntity)
        1 -> {
            val viewHolder = first as CategoryViewHolder
            val adapter = second as ItemAdapter

            val position = viewHolder.getBindingAdapterPosition()
            // NO_POSITION means the holder is not bound to an adapter row, and indexing `items`
            // with it would throw, so the click is dropped.
            if (position != RecyclerView.NO_POSITION) {
                (adapter.onClick as ClickHandler).invoke(adapter.items[position])
            }
            Unit
        }
        2 -> {
            val viewHolder = first as ItemViewHolder
            val adapter = second as ItemAdapter

            val position = viewHolder.getBindingAdapterPosition()
            if (position != RecyclerView.NO_POSITION) {
                (adapter.onClick as ClickHandler).invoke(adapter.items[position])
            }
            Unit
        }
        3 -> {
            val stateRv = first as StateRecyclerView
            val adapter = second as O_2
            val loadStates = p1 as u_2

            // The error state is checked first, so it wins over the other states. The empty view
            // needs both of its conditions, and every other case falls through to content.
            if (loadStates.a() is L) {
                val error = (loadStates.a() as L).a()
                stateRv.showError(error)
            } else if (loadStates.a() is N_2 && (adapter as I0_2).j.c() == 0) {
                stateRv.showEmpty()
            } else {
                stateRv.showContent()
            }
            Unit
        }
        else -> {
            (first as ArticleDatabase2).insertAdapter.z(p1 as V0.a_2, second as List<*>)
            Unit
        }
    }

}
