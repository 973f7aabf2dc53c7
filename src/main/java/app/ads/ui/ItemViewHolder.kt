/*
 * Holds the title, text and icon views of one list row, looked up once at construction. Clicks on
 * the whole row go to a ViewClickRouter built from code 5, this holder and the adapter.
 */
package app.ads.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.ViewClickRouter
import app.collections.CollectionAdapter

internal class ItemViewHolder(private val listener: CollectionAdapter, view: View) :
  RecyclerView.ViewHolder(view) {
  val titleView: TextView

  val subtitleView: TextView

  val iconView: ImageView

  init {
    titleView = view.findViewById(R.id.entity_item_title)
    subtitleView = view.findViewById(R.id.entity_item_text)
    iconView = view.findViewById(R.id.entity_item_icon)
    view.setOnClickListener(ViewClickRouter(5, this, listener))
  }
}
