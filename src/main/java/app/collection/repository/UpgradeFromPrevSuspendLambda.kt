/*
 * Fills an empty database with the predefined collections and their starting entries. It is
 * reached through seedPredefinedCollections, whose runner starts it once and makes later callers
 * wait for that same job. It waits for remote config, drops the collections the config turns off,
 * and then saves each remaining collection. After that it fills -10 and -9 with articles and -8
 * with open graph links.
 */
package app.collection.repository

import android.util.Log
import app.collection.CollectionEntity
import app.collection.ItemEntity
import app.config.isObjectRecognitionEnabled
import app.data.meta.asImageUrl
import app.data.option.CollectionItemTypes
import remoteconfig.RemoteConfigRepository
import remoteconfig.awaitCompleteInitialization

// Creates the predefined collections and their first items when the database has no collections yet
internal suspend fun DefaultCollectionRepository.upgradeCollectionFromPrev() {
    // Any stored collection, the user's own included, skips all seeding; once one row exists,
    // missing predefined collections are not added here.
    if (collectionDatabase.collectionDao().count() != 0) {
        return
    }

    // The filter below reads config values for -7 and -6, so initialization must finish first.
    remoteConfig.awaitCompleteInitialization()

    // -7 stays only with a non-empty service url, -6 only when object recognition is enabled, -5
    // is always dropped and every other id is kept.
    val filteredCollections =
        predefinedCollections.buildCollectionItems().filter { collection ->
            when (collection.id) {
                // Show QA with Citation only if its API url is configured
                -7 -> (remoteConfig as RemoteConfigRepository)
                    .qaWithCitationsServiceParams.serviceUrl.isNotEmpty()
                -6 -> isObjectRecognitionEnabled(remoteConfig)
                -5 -> false
                else -> true
            }
        }

    for (collection in filteredCollections) {
        // Each collection has its own try: a failure is logged and the loop moves on, while rows
        // already saved for that collection stay.
        try {
            // The collection row is written before its entries, so the entries saved below refer
            // to a stored collection.
            collectionDatabase.collectionDao().saveCollectionInTransaction(
                CollectionEntity(
                    id = collection.id,
                    name = collection.name,
                    definition = collection.definition,
                    imagePath = collection.imageSource.first
                )
            )

            // Fill some predefined collections with their initial items
            if (collection.id == -10) {
                // Each article is keyed by its entityId as a string, the same key
                // withCollectionIcons matches on.
                articleRepository.getWikipediaArticlesSuspend().forEach { article ->
                    collectionDatabase.collectionItemDao().saveItem(
                        ItemEntity(
                            type = CollectionItemTypes.ARTICLE.value,
                            id = 0L,
                            collectionId = collection.id.toLong(),
                            externalId = article.entityId.toString(),
                            name = article.title,
                            shortDescription = "",
                            imageSource = article.mainImage.asImageUrl(context)
                        )
                    )
                }
            } else if (collection.id == -9) {
                articleRepository.getArticlesSuspend().forEach { article ->
                    collectionDatabase.collectionItemDao().saveItem(
                        ItemEntity(
                            type = CollectionItemTypes.ARTICLE.value,
                            id = 0L,
                            collectionId = collection.id.toLong(),
                            externalId = article.entityId.toString(),
                            name = article.title,
                            shortDescription = "",
                            imageSource = article.mainImage.asImageUrl(context)
                        )
                    )
                }
            } else if (collection.id == -8) {
                // The link url becomes the external id, which withWatchInfo compares with
                // externalUrl; links whose category has no item type are skipped.
                articleRepository.getOpenGraphLinks().forEach { link ->
                    val type = CollectionItemTypes.fromCategoryType(link.type)
                    if (type != null) {
                        val itemDao = collectionDatabase.collectionItemDao()
                        itemDao.saveItem(
                            ItemEntity(
                                type = type.value,
                                id = 0L,
                                collectionId = collection.id.toLong(),
                                externalId = link.externalUrl,
                                name = "",
                                shortDescription = link.`abstract`,
                                imageSource = link.mainImage.asImageUrl(context)
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(
                "DefaultCollectionRepository",
                "upgradeCollectionFromPrev collection.name=" + collection.name,
                e
            )
        }
    }
}
