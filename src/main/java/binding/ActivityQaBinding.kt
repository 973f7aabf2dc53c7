package binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sylerel.medical.app.R

/** View binding of the older Q&A screen (layout activity_qa): toolbar, nav host and the add button. */
class ActivityQaBinding private constructor(val root: View, val toolbar: Toolbar, val fab: FloatingActionButton) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityQaBinding {
            val root = inflater.inflate(R.layout.activity_qa, null, false)
            return ActivityQaBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.fab))
        }
    }
}
