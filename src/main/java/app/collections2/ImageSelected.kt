/*
 * A UiEvent carrying a picked image Uri for ReportViewModel to resolve.
 */
package app.collections2

import android.net.Uri

data class ImageSelected(val imageUri: Uri) : UiEvent()
