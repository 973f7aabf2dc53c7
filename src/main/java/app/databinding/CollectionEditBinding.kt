/*
 * Ties the collection_edit layout's views to typed fields. inflate creates the layout and passes
 * its root to bind, which finds each field by id under that root; bind also works on a view
 * inflated elsewhere.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of collection_edit.
 */
class CollectionEditBinding private constructor(
    val root: View,
    val toolbar: MaterialToolbar,
    val nameLayout: TextInputLayout,
    val definitionLayout: TextInputLayout,
    val imageCard: View,
    val imagePreview: ImageView,
    val saveButton: Button,
    val progressBar: View,
    val group: View,
) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): CollectionEditBinding {
            // Attachment is off during inflation so the returned view is the layout root, not the
            // parent. A null parent leaves the root unattached even when attachToParent is true.
            val root = inflater.inflate(R.layout.collection_edit, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * root is kept as a plain View, so a layout with any root type is accepted here.
         */
        @JvmStatic
        fun bind(root: View): CollectionEditBinding = CollectionEditBinding(
            root,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.nameLayout),
            root.findViewById(R.id.definitionLayout),
            root.findViewById(R.id.imageCard),
            root.findViewById(R.id.imagePreview),
            root.findViewById(R.id.saveButton),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.group),
        )
    }
}
