/*
 * A Room row of the collection_items table: one item stored in a collection, with its names, an
 * optional image source, its creation time and an optional last-view time.
 */
package app.collection

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "collection_items")
data class ItemEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val externalId: String,
    val collectionId: Long,
    val type: Int,
    val name: String,
    val shortDescription: String,
    val imageSource: String?,
    val createdAt: Long = System.currentTimeMillis(),
    val lastViewedAt: Long?,
) {
    /**
     * Room ignores this constructor because it takes type first; callers get createdAt set to the
     * current time and lastViewedAt left null.
     */
    @Ignore
    constructor(type: Int, id: Long, collectionId: Long, externalId: String, name: String, shortDescription: String, imageSource: String?) : this(
        id,
        externalId,
        collectionId,
        type,
        name,
        shortDescription,
        imageSource,
        lastViewedAt = null
    )
}
