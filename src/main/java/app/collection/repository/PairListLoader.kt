/*
 * Builds name and pictogram pairs from matching items, keeping a pair only when both parts are
 * non-null and non-empty, and returns t.withPictograms of them.
 */
package app.collection.repository

import app.collection.ItemEntityPictogramsAndName
import app.data.pair.Article

suspend fun pairListLoader(t: Article, articles: List<ItemEntityPictogramsAndName>): Article {
    // only entries of type 1 that point at this article
    val relevant = articles.filter { it.type == 1 && it.externalId == t.entityId.toString() }
    val pairs = relevant.map { it.collectionName to it.pictogram }
        .mapNotNull { if(it.first != null && it.second != null) it.first!! to it.second!! else null }
        .filter { it.first.isNotEmpty() && it.second.isNotEmpty() }
    return t.withPictograms(pairs)
}
