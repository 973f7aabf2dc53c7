package app.collections2

import android.net.Uri
import android.support.v4.media.session.b_2

/**
 * onEvent resets uiState and launches SetImagePath with this uri.
 */
data class ImageSelected(val imageUri: Uri) : b_2(28)
