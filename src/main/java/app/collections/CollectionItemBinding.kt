/*
 * Wraps the views of one collection picker row, so CollectionPickerAdapter's holder can reuse them
 * on every bind. It fails at once when the layout lacks a view, rather than giving a null field.
 */
package app.collections

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.views.ViewFinder
import com.app.R
import com.google.android.material.card.MaterialCardView

/**
 * Views of one picker row (item_collection_picker): the check box, the collection's icon and its
 * name.
 */
class CollectionItemBinding(
    val root: MaterialCardView,
    val collectionCheckBox: CheckBox,
    val collectionIcon: ImageView,
    val collectionName: TextView
) {
    companion object {
        /** Binds an inflated item_collection_picker; throws naming the first view it lacks. */
        fun bind(view: View): CollectionItemBinding {
            // missingId moves on before each lookup, so when a lookup returns null it still names
            // that view; with no icon, for example, it holds collection_icon when the throw is
            // reached.
            var missingId = R.id.collection_checkbox
            val checkBox = ViewFinder.findChildViewById(missingId, view) as CheckBox?
            if (checkBox != null) {
                missingId = R.id.collection_icon
                val icon = ViewFinder.findChildViewById(missingId, view) as ImageView?
                if (icon != null) {
                    missingId = R.id.collection_name
                    val name = ViewFinder.findChildViewById(missingId, view) as TextView?
                    if (name != null) {
                        // The root must itself be a MaterialCardView; any other root fails here
                        // with a cast exception, not the missing-view message.
                        return CollectionItemBinding(view as MaterialCardView, checkBox, icon, name)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
