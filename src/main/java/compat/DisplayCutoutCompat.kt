package compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/**
 * Lets the window draw into the display cutout on the short edges, as the edge-to-edge layout
 * expects.
 */
object DisplayCutoutCompat {
    @RequiresApi(Build.VERSION_CODES.P)
    @JvmStatic
    fun configure(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
