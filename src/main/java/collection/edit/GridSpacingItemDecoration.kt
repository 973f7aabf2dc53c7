package collection.edit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a two-column grid: the horizontal gap is shared between the columns
 * and the first row also gets spacing on top.
 */
public class GridSpacingItemDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    public override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column = position % 2
        // With spacing 16, column 0 gets left 16 and right 8, and column 1 gets left 8 and right
        // 16. The middle gap is 8 + 8 = 16, matching the outer edges.
        outRect.left = spacing - column * spacing / 2
        outRect.right = (column + 1) * spacing / 2
        // Positions 0 and 1 form the first row.
        if (position < 2) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
