/*
 * Emits every value of a flow chosen by variant. Variant 0 combines the collection with id -7 and
 * a sources flow into Post values. Any other variant either links collection items under -8 to the
 * given link or emits a single null when there is no link.
 */
package app.collection.repository

import app.data.range.QaLoadSourcesTask
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Any?>.combinedFlowLoader(variant: Int, gear: DefaultCollectionRepository, curr: Any?) {
    when(variant) {
        0 -> {
            val withOutdoorCollections = gear.collectionDatabase.collectionDao().observeCollection(-7)
            val cvsIds: Flow<Any?> = withContext(gear.qaWithCitationRepository.ioDispatcher) { app.data.range.QaLoadSourcesTask() }
            emitAll(combine(withOutdoorCollections, cvsIds) {
                    s1, s2 ->
                Post(s1, s2)
            })
        }
        else -> {
            // The cast throws if curr is neither null nor a LinkInfoWithWatchInfo.
            val link = curr as LinkInfoWithWatchInfo?
            if(link != null) {
                val contextLinks = gear.collectionDatabase.collectionItemDao().observeItems(-8L)
                emitAll(linkedFlow(contextLinks, link))
            } else {
                emitAll(flowOf(null))
            }
        }
    }
}
