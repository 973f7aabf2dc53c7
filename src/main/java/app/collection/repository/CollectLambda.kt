package app.collection.repository

import app.article.MultiFlowCollector
import app.dispatch.CallableLambda
import kotlinx.coroutines.flow.FlowCollector

/** Seeds the repository, then forwards changes of the "collection" table to the collector. */
class CollectLambda(private val repository: DefaultCollectionRepository) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        // Seeding runs to completion before the table is observed; if it throws, observation never
        // starts.
        repository.seedPredefinedCollections()

        val dao = repository.collectionDatabase.collectionDao()
        // Observable query over the "collection" table, outside a transaction.
        val tableFlow = kotlin.jvm.internal.E_2.t(dao.database, false, arrayOf("collection"), CallableLambda(3))

        tableFlow.collect(MultiFlowCollector(repository, collector, 9))
    }
}
