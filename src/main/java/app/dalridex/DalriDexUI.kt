package app.dalridex

import androidx.datastore.preferences.protobuf.ProtoLite
import app.data.meta.ImageSource
import state.ImageUrlResolver

data class DalriDexUI(
    val id: Long,
    val imageSource: ImageSource,
    val state: ImageUrlResolver?,
    val message: String?,
    val improvementSuggestion: String?,
    val entities: List<DalriDexDraftUI>,
    val createdAt: String,
    val userFeedback: UserFeedbackUI?,
    val isAdsShowed: Boolean
) {
    companion object {
        /**
         * One shared instance, used by the collector's toUi call to build every non-empty item.
         */
        val SOURCE_TEMPLATE = ProtoLite(10)
    }
}
