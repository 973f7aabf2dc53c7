package app.databinding

import android.view.View
import android.widget.TextView
import com.app.R

/**
 * View binding of the article screen's error view (item_detail_error), inflated from its stub
 * when the article can't be loaded.
 */
class UiItem private constructor(
    val root: View,
    val errorTextView: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): UiItem = UiItem(view, view.findViewById(R.id.detail_error_text))
    }
}
