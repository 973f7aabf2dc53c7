package contracts

import android.net.Uri

/** The content provider's history rows (RefContentProvider: history_iem/<id>). */
object HistoryContract {
    @JvmField
    val contentUri: Uri = Uri.parse("content://com.soft24hours.directorys.medical.diseasemulti.free.base/history_iem")
}
