package app.entities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.db.SwitchLambda
import app.data.option.TitleArticleWithPictograms
import com.quararo.collection.ui.view.CollectionPictogramsBar

class CollectionItemViewHolder(
    val adapter: CollectionAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(2131361927)
    val iconView: ImageView = view.findViewById(2131361926)
    val pictogramsBar: CollectionPictogramsBar =
        view.findViewById(2131362087)
    /**
     * Set in onBindViewHolder, and null for a placeholder item.
     */
    var item: TitleArticleWithPictograms? = null

    /**
     * Binds SwitchLambda kind 21 with this holder and its adapter to the item view.
     */
    init {
        kotlin.jvm.internal.m_2.k0(
            view,
            SwitchLambda(
                21,
                this,
                adapter
            )
        )
    }
}
