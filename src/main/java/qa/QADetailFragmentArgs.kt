package qa

import android.os.Bundle
import androidx.navigation.NavArgs

/** The older Q&A detail's argument (qa_nav_graph): the stored question's id. */
data class QADetailFragmentArgs(val id: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QADetailFragmentArgs = QADetailFragmentArgs(bundle.getInt("id"))
    }
}
