/*
 * Inflates fragment_item_edit and gathers its toolbar, two text input layouts, save button,
 * progress view and content group into one binding object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of fragment_item_edit.
 */
class FragmentItemEditBinding private constructor(
    val root: View,
    val toolbar: MaterialToolbar,
    val nameLayout: TextInputLayout,
    val definitionLayout: TextInputLayout,
    val saveButton: Button,
    val progress: View,
    val contentGroup: View,
) {

    companion object {
        /**
         * JvmOverloads lets Java callers omit attachToParent, which then defaults to not
         * attaching.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FragmentItemEditBinding {
            // Inflated without attaching, so the parent supplies only layout params; attaching,
            // when asked, is done by hand below and only if a parent was given.
            val root = inflater.inflate(R.layout.fragment_item_edit, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Usable on any view inflated from fragment_item_edit, not only through inflate.
         */
        @JvmStatic
        fun bind(root: View): FragmentItemEditBinding = FragmentItemEditBinding(
            root,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.nameLayout),
            root.findViewById(R.id.definitionLayout),
            root.findViewById(R.id.saveButton),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.contentGroup),
        )
    }
}
