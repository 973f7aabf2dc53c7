/*
 * Seeds the predefined collections, then emits Unit once seeding has returned.
 */
package app.collection.repository

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.signalEmitter(self: DefaultCollectionRepository) {
    self.seedPredefinedCollections()
    emit(Unit)
}
