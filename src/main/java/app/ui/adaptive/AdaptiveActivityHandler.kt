/*
 * Handles one argument for the activity, chosen by kind, and always returns Unit. Kind 0 emits a
 * dialog-dismiss event, and any other kind builds a sale deep-link event from the argument.
 */
package app.ui.adaptive

import android.net.Uri
import androidx.activity.OnBackPressedCallback
import com.app.ui.AdaptiveActivity
import kotlin.Unit
import app.navigation.DeepLinkEvent
import app.navigation.DismissDialogEvent

internal class AdaptiveActivityHandler(
    private val activity: AdaptiveActivity,
    private val kind: Int,
) : (Any) -> Any {
    override fun invoke(scoped: Any): Any {
        val `this` = activity
        when (kind) {
            0 -> {
                // The cast only checks the argument's type, and the callback itself is not used.
                scoped as OnBackPressedCallback
                `this`.navigationManager.emitEvent(DismissDialogEvent())
            }
            else -> {
                // Any argument that is not a String throws ClassCastException here.
                val productTypeId = scoped as String
                `this`.navigationManager.emitEvent(
                    DeepLinkEvent(Uri.parse("https://app-links.example/sale/$productTypeId"))
                )
            }
        }
        return Unit
    }

}
