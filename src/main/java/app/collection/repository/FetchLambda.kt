/*
 * Seeds the repository, then returns null when limit is zero; otherwise it observes the collection
 * for that limit and awaits its result through FlowFactory.
 */
package app.collection.repository

import app.data.option.CollectionItems as CollectionItem
import app.flow.FlowFactory

class FetchLambda(private val repository: DefaultCollectionRepository, private val limit: Int) {
    suspend fun fetch(): CollectionItem? {
        repository.seedPredefinedCollections()

        if (limit == 0) return null

        val flow1 = repository.observeCollection(limit)
        return FlowFactory.awaitResult(flow1) as CollectionItem?
    }
}
