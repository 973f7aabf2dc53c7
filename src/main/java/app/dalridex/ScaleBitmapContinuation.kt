/*
 * Scales a bitmap to the given size with filtering; a null receiver throws NullPointerException.
 */
package app.dalridex

import android.graphics.Bitmap

private suspend fun Bitmap?.scaleBitmap(width: Int, height: Int): Bitmap {
    return Bitmap.createScaledBitmap(
        this!!,
        width,
        height,
        true
    )
}
