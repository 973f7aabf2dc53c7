/*
 * Row model for a classification list, with a DiffUtil callback that lets a RecyclerView adapter
 * update only the rows that changed.
 */
package app.dalridex

import androidx.recyclerview.widget.DiffUtil
import app.data.meta.ImageSource

/**
 * UI model for entity classification
 */
data class EntityClassificationUI(
    val id: Long,
    val name: String,
    val nameEn: String,
    val itemId: Int,
    val entityImage: ImageSource,
    val confidence: Float,
    val confidencePercentage: String,
    val description: String,
    val isHighConfidence: Boolean
) {
    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EntityClassificationUI>() {
            // Rows match by id alone, so a changed row is rebound in place rather than removed and
            // reinserted.
            override fun areItemsTheSame(oldItem: EntityClassificationUI, newItem: EntityClassificationUI): Boolean =
                oldItem.id == newItem.id

            // Data-class equality compares all nine properties.
            override fun areContentsTheSame(oldItem: EntityClassificationUI, newItem: EntityClassificationUI): Boolean =
                oldItem == newItem
        }
    }
}
