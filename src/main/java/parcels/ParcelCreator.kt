package parcels

import android.os.Parcel
import android.os.Parcelable
import app.screen2.ImageViewerParams

/**
 * Parcelable creator of the screen params; kind 8 reads ImageViewerParams (imageUrls, then
 * selectedUrl, the order writeToParcel writes them).
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<ImageViewerParams> {
    override fun createFromParcel(source: Parcel): ImageViewerParams = when (kind) {
        8 -> ImageViewerParams(source.createStringArrayList() ?: emptyList(), source.readString() ?: "")
        else -> throw IllegalArgumentException("Unknown parcel kind $kind")
    }

    override fun newArray(size: Int): Array<ImageViewerParams?> = arrayOfNulls(size)
}
