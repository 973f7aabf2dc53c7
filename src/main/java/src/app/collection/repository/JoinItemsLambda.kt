/*
 * Joins collection items with their pictogram rows and passes result sources along. join keeps the
 * order of the left list, and for each item it collects the non-empty pictograms of right rows
 * that share both its type and its externalId. release cancels through the left source's close
 * cause and hands back the right one.
 */
package app.collection.repository

import app.collection.ItemEntity
import app.collection.ItemEntityPictograms
import app.coroutines.CancellableJob
import app.data.option.CollectionItemTypes
import app.data.option.LibraryItemWithPictograms
import app.store.flow.ResultSource

class JoinItemsLambda(private val position: Int = 0) {

    fun join(left: List<ItemEntity>, right: List<ItemEntityPictograms>): List<LibraryItemWithPictograms> = left
        .mapNotNull { item ->
            val pictogramLinks = right.filter { it.type == item.type && it.externalId == item.externalId }
                .mapNotNull { itemPictograms -> itemPictograms.pictogram }
                .filter { it.isNotEmpty() }
            // Items for which CollectionItemTypes.n gives null are skipped; collectionId comes
            // from the constructor's position, 0 by default, not from the item.
            CollectionItemTypes.n(item.type)?.let { type ->
                LibraryItemWithPictograms(
                    id = item.id.toInt(),
                    type = type,
                    collectionId = position,
                    name = item.name,
                    shortDescription = item.shortDescription,
                    imageSource = com.bumptech.glide.d_2.o(item.imageSource),
                    externalId = item.externalId,
                    createdAt = item.createdAt,
                    lastViewedAt = item.lastViewedAt,
                    pictogramLinks = pictogramLinks
                )
            }
        }

    // Releases the previous source and continues with the new one.
    suspend fun release(left: ResultSource, right: ResultSource): ResultSource {
        (left.`close-or-cancel`.cause as CancellableJob).propagateIfNeeded(null)
        return right
    }

}
