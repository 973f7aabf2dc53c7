package contracts

import android.net.Uri

/** The content provider's favourite rows (RefContentProvider: favorite/<id>). */
object FavoritesContract {
    @JvmField
    val contentUri: Uri = Uri.parse("content://com.soft24hours.directorys.medical.diseasemulti.free.base/favorite")
}
