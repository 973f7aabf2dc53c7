/*
 * Carries the image urls and the selected one to the image viewer, writing both to a Parcel.
 */
package app.screen2

import android.os.Parcel
import android.os.Parcelable
import parcels.ParcelCreator

data class ImageViewerParams(
    val imageUrls: List<String>,
    val selectedUrl: String
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as the list, then the string; any reader must take them in this order.
        dest.writeStringList(imageUrls)
        dest.writeString(selectedUrl)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "Params(imageUrls=$imageUrls, selectedUrl=$selectedUrl)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageViewerParams> = ParcelCreator(8)
    }
}
