package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The loading indicator of HybridStatusView: a spinning progress bar.
 */
class LoadingView(context: Context, attrs: AttributeSet?, defStyle: Int) : ProgressBar(context, attrs, defStyle) {
    init {
        isIndeterminate = true
    }
}
