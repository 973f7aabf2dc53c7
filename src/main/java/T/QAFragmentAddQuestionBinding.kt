/*
 * Inflates the q_a_fragment_add_question layout and gathers its views into typed properties for
 * the ask screen. The root serves twice: once as the plain root view and once as the MotionLayout.
 * Every other property is a child found by id under that root. Instances come only from inflate,
 * because the constructor is private.
 */
package T

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R

/** View binding of the older ask screen (layout q_a_fragment_add_question). */
class QAFragmentAddQuestionBinding private constructor(
    val root: View,
    val motionLayout: MotionLayout,
    val questionInput: EditText,
    val questionTitle: TextView,
    val messageText: TextView,
    val citationsTitle: TextView,
    val citationsList: RecyclerView,
    val citationsContainer: LinearLayout,
    val cancelButton: Button,
    val clearButton: Button,
    val submitButton: Button,
    val attachButton: Button,
    val backButton: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QAFragmentAddQuestionBinding {
            // The parent is passed with false so the root gets the parent's layout params but
            // stays unattached, and the inflated view itself comes back instead of the parent.
            val root = inflater.inflate(R.layout.q_a_fragment_add_question, parent, false)
            // With a null parent, a true attachToParent does nothing.
            if (attachToParent) parent?.addView(root)
            // The cast throws if the layout's root element is not a MotionLayout.
            return QAFragmentAddQuestionBinding(
                root, root as MotionLayout, root.findViewById(R.id.questionInput), root.findViewById(R.id.questionTitle),
                root.findViewById(R.id.messageText), root.findViewById(R.id.citationsTitle), root.findViewById(R.id.citationsList),
                root.findViewById(R.id.citationsContainer), root.findViewById(R.id.cancelButton), root.findViewById(R.id.clearButton),
                root.findViewById(R.id.submitButton), root.findViewById(R.id.attachButton), root.findViewById(R.id.backButton),
            )
        }
    }
}
