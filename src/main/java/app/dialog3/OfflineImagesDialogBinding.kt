package app.dialog3

import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * The views of layout feature_settings_offline_images_dialog that OfflineImagesFragment keeps,
 * by name and, as its state collector reads them, by position.
 */
class OfflineImagesDialogBinding(
    val items: RelativeLayout,
    val info: Button,
    val extra: CheckBox,
    val signal: LinearProgressIndicator,
    val binaries: TextView,
) {
    val second get() = info
    val third get() = extra
    val fourth get() = signal
    val fifth get() = binaries
}
