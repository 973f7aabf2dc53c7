/*
 * Streams the states of a RowItem by first running LoadLambda and then following the row's state
 * flow. A Filter emits its value, ReadFatal and ReadFailure throw, and ReadEnd ends collection
 * with nothing emitted. Later states pass through nested transforms built from the loaded result,
 * and ConsumeLambda is notified when collection ends.
 */
package app.store.flow

import app.flow.FlowFactory
import app.flow.ListenerWrapper
import app.flow.TransformingFlow
import app.flow.WrappedFlow2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class FlowCollectLambda(private val source: RowItem) {

    suspend fun invoke(collector: FlowCollector<Any>) {
        // Loading runs in the source's own scope context, not the collector's.
        val h = withContext(source.scope.coroutineContext) {
            LoadLambda(source).invoke()
        }

        when (h) {
            is Filter -> collector.emit(h.value)
            is ReadFatal -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884" +
                        "&template=1466542",
            )
            is ReadFailure -> throw h.exception
            is ReadEnd -> return
        }

        // Keep emitting the later states of the source after the initial one.
        FlowFactory.collect(
            collector,
            ListenerWrapper(
                WrappedFlow2(
                    TransformingFlow(
                        TransformingFlow(
                            TransformingFlow(MatchPredicate(source), source.stateHolder.stateFlow),
                            FilterLambda(2),
                            3,
                        ),
                        DalriDexRepository(h),
                        2,
                    ),
                    2,
                ),
                ConsumeLambda(source),
            )
        )

    }

}
