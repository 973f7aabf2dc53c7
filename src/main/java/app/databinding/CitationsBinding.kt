package app.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.quararo.collection.ui.view.CollectionPictogramsBarHorizontal

/**
 * View binding of the ask-question screen (layout fragment_add_question, a MotionLayout), built by
 * app.citations.CitationsFragment.onCreateView from its looked-up views: the question field
 * (editText) and the example questions (contentContainer), the status and answer texts, the
 * citations list with its header, the collection pictograms (authBadge), the ask (saveButton),
 * reward (saveButtonV2), share (cancelButton), retry (addButton), speech (backButton) and
 * thumbs buttons.
 */
class CitationsBinding(
    val root: MotionLayout,
    val citationsHeader: TextView,
    val authBadge: CollectionPictogramsBarHorizontal,
    val statusView: TextView,
    val contentContainer: LinearLayout,
    val backButton: Button,
    val motionLayout: MotionLayout,
    val editText: EditText,
    val progressView: ScrollView,
    val answerView: TextView,
    val addButton: MaterialButton,
    val saveButtonV2: MaterialButton,
    val list: RecyclerView,
    val saveButton: Button,
    val cancelButton: Button,
    val titleView: TextView,
    val thumbDownButton: MaterialButton,
    val thumbUpButton: MaterialButton,
    val toolbar: MaterialToolbar,
)
