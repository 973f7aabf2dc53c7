/*
 * Ties the photo recognition layout's views to typed fields. inflate creates the layout and passes
 * the new view to bind, which looks each field up by id under that view. bind can also be called
 * directly on a view inflated elsewhere, as long as that view is a MotionLayout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.core.ui.ProgressGridLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/**
 * View binding of the photo recognition screen (layout fragment_recognition_detail, a
 * MotionLayout): the photo with its analysis grid, the error text (titleView), the results panel
 * (subtitleView, recyclerView, the thumbs buttons and itemsView, shown once feedback was given, and
 * the share button whatsappShare),
 * and the recognize (actionButton), camera (footerButton) and gallery (secondaryButton) buttons.
 */
class CollectionBinding private constructor(
    val root: MotionLayout,
    val motionLayout: MotionLayout,
    val toolbar: MaterialToolbar,
    val closeButton: View,
    val image: ImageView,
    val progressGrid: ProgressGridLayout,
    val titleView: TextView,
    val subtitleView: TextView,
    val recyclerView: RecyclerView,
    val thumbsUpButton: MaterialButton,
    val thumbsDownButton: MaterialButton,
    val itemsView: View,
    val actionButton: MaterialButton,
    val footerButton: MaterialButton,
    val secondaryButton: MaterialButton,
    val whatsappShare: MaterialButton,
) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): CollectionBinding {
            // Inflating with attachment off makes inflate return the layout's own root rather than
            // the parent, which is what bind needs; attaching, if asked for, happens separately
            // below.
            val root = inflater.inflate(R.layout.fragment_recognition_detail, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, even when attachToParent is true, and
                // the binding is still returned.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * The view is cast to MotionLayout, so a layout whose root is any other type throws
         * ClassCastException here. After the cast the same view fills both root and motionLayout,
         * and every other field is found among its descendants by id.
         */
        @JvmStatic
        fun bind(root: View): CollectionBinding = CollectionBinding(
            root as MotionLayout,
            root,
            root.findViewById(R.id.recognition_toolbar),
            root.findViewById(R.id.recognition_close_button),
            root.findViewById(R.id.recognition_image),
            root.findViewById(R.id.recognition_progress_grid),
            root.findViewById(R.id.recognition_title),
            root.findViewById(R.id.recognition_subtitle),
            root.findViewById(R.id.recognition_results),
            root.findViewById(R.id.recognition_thumb_up),
            root.findViewById(R.id.recognition_thumb_down),
            root.findViewById(R.id.recognition_feedback_given),
            root.findViewById(R.id.recognition_action_button),
            root.findViewById(R.id.recognition_camera_button),
            root.findViewById(R.id.recognition_gallery_button),
            root.findViewById(R.id.recognition_share),
        )
    }
}
