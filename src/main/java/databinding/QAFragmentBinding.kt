/*
 * Inflates fragment_question_detail and gathers its views into one object; inflate is for new
 * views, bind for a view already inflated from the same layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.quararo.collection.ui.view.CollectionPictogramsBarHorizontal

/**
 * View binding of the question detail screen (layout fragment_question_detail): the toolbar, the
 * progress, error and content panels, and in the content the question, the answer, the bar of
 * collection pictograms, the source button and the citations list.
 */
class QAFragmentBinding private constructor(
    val root: View,
    val toolbar: MaterialToolbar,
    val progressBar: ProgressBar,
    val errorLayout: View,
    val errorText: TextView,
    val contentLayout: View,
    val questionText: TextView,
    val answerText: TextView,
    val pictogramsBar: CollectionPictogramsBarHorizontal,
    val sourceButton: Button,
    val citationsRecycler: RecyclerView,
) {

    companion object {
        /**
         * Static so Java callers reach it as QAFragmentBinding.inflate.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QAFragmentBinding {
            // Inflated unattached so the parent only sets layout params; attaching happens below
            // only when asked and a parent exists.
            val root = inflater.inflate(R.layout.fragment_question_detail, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            // Both paths end in bind, so the view lookups live in one place.
            return bind(root)
        }

        /**
         * The ids all carry the question_detail_ prefix; arguments are positional, so each lookup
         * must stay in the place of its constructor field.
         */
        @JvmStatic
        fun bind(root: View): QAFragmentBinding = QAFragmentBinding(
            root,
            root.findViewById(R.id.question_detail_toolbar),
            root.findViewById(R.id.question_detail_progress),
            root.findViewById(R.id.question_detail_error_layout),
            root.findViewById(R.id.question_detail_error_text),
            root.findViewById(R.id.question_detail_content),
            root.findViewById(R.id.question_detail_question),
            root.findViewById(R.id.question_detail_answer),
            root.findViewById(R.id.question_detail_pictograms),
            root.findViewById(R.id.question_detail_source),
            root.findViewById(R.id.question_detail_citations),
        )
    }
}
