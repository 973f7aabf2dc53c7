/*
 * Streams collection-item data for one external id into a collector. The variant number picks the
 * DAO query: 0 observes the items, and any other value observes collections containing the id.
 */
package app.collection.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CollectionItemsFlow(
    @JvmField val variant: Int,
    @JvmField val `this$0`: DefaultCollectionRepository,
    @JvmField val `$externalId`: String
) {
    suspend operator fun invoke(flowcollector: FlowCollector<Any?>, value: Unit) {
        val itemDao = this.`this$0`.database.collectionItemDao()
        // Each variant forwards a different query over the collection tables
        when (variant) {
            0 -> flowcollector.emitAll(itemDao.observeItems(`$externalId`))
            else -> flowcollector.emitAll(itemDao.observeCollectionsContaining(`$externalId`))
        }
    }
}
