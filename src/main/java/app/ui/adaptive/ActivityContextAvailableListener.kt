package app.ui.adaptive

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.app.ui.AdaptiveActivity

/**
 * Injects the activity's fields as soon as its context is available, before onCreate runs its
 * body. kind 0 is the injection; it is the only kind the activity registers.
 */
internal class ActivityContextAvailableListener(
    private val activity: AdaptiveActivity,
    private val kind: Int,
) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (kind == 0) {
            activity.inject()
        }
    }
}
