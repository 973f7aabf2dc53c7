/*
 * Holds one row's pictogram ImageView. It registers that view with the adapter's viewTracker once,
 * when the holder is created.
 */
package app.article

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class PictogramViewHolder(val adapter: PictogramAdapter, view: View) :
    RecyclerView.ViewHolder(view) {

    val pictogramView = view.findViewById<ImageView>(R.id.pictogramView).apply {
        adapter.viewTracker.track(this)
        setOnClickListener {
            adapter.items
        }
    }
}
