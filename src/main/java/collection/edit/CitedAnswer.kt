package collection.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.R

/**
 * View binding of item_collection_icon: one cell of the icon picker.
 */
class ItemCollectionIconBinding(val root: View, val image: ImageView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCollectionIconBinding {
            val root = inflater.inflate(R.layout.item_collection_icon, parent, attachToParent)
            return ItemCollectionIconBinding(root, root.findViewById(R.id.collection_icon_image))
        }
    }
}

/**
 * Holder of one icon cell; [isBound] is true between binding and recycling, so a late image load
 * can tell whether the cell still shows its icon.
 */
class CitedAnswer(val binding: ItemCollectionIconBinding) : RecyclerView.ViewHolder(binding.root) {
    var isBound: Boolean = false
}
