package app.search.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.SearchResultWithPictograms

/**
 * A row of the search result list, filled from one result on each bind.
 */
abstract class ViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(result: SearchResultWithPictograms)
}
