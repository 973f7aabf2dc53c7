/*
 * Attaches pictograms to an article by keeping the items of type 1 whose external id equals the
 * article's entity id as a string. It drops null or empty pictograms and copies the article fields
 * into the result.
 */
package app.collection.repository

import app.collection.ItemEntityPictograms
import app.data.option.TitleArticleWithPictograms
import app.data.pair.TitleArticle

class ItemFilterLambda(private val items: List<ItemEntityPictograms>) {

    suspend fun invoke(it: TitleArticle): TitleArticleWithPictograms {
        val itemPictograms = items.filter { item ->
            item.type == 1 && item.externalId == it.entityId.toString()
        }.mapNotNull { it.pictogram }.filter { it.isNotEmpty() }

        return TitleArticleWithPictograms(
            id = it.id,
            entityId = it.entityId,
            title = it.title,
            mainImage = it.mainImage,
            pictograms = ArrayList(itemPictograms)
        )
    }

}
