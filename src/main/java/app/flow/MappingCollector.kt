/*
 * The kind number picks one step per value: drop nulls, keep only true Booleans, unwrap Data
 * messages and rethrow Failure causes, read a session string from properties, or wrap a profile's
 * embedding.
 */
package app.flow

import app.embedding.UserProfileEntity
import app.embeddings.Embeddings
import app.session.ProcessRepository
import app.session.SessionKeys
import app.session.SessionValue
import app.store.flow.Data
import app.store.flow.Empty
import app.store.flow.Failure
import app.store.flow.Initial
import app.store.flow.Message
import kotlinx.coroutines.flow.FlowCollector

// Maps or filters each value by kind before passing it downstream.
class MappingCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {

    /**
     * This constructor always selects kind 3, the session-properties step.
     */
    constructor(
        downstream: FlowCollector<Any?>,
        processRepository: ProcessRepository,
    ) : this(downstream, 3)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                if (value != null) {
                    downstream.emit(value)
                }
            }
            1 -> {
                // The cast throws for non-Boolean values. Because only true passes, downstream
                // never receives false.
                if (value as Boolean) {
                    downstream.emit(value)
                }
            }
            2 -> {
                // A Failure ends collection by rethrowing its cause. Initial and Empty are treated
                // as impossible here, and error raises IllegalStateException.
                when (val message = value as Message) {
                    is Failure -> throw message.cause
                    is Data -> downstream.emit(message.value)
                    is Initial, is Empty -> error(
                        "This is a bug in DataStore. Please file a bug at: " +
                            "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                }
            }
            3 -> {
                val properties = value as UiItem.Properties
                // The cast throws if the key is absent or holds a non-String value, so collection
                // fails instead of emitting.
                downstream.emit(SessionValue(properties[SessionKeys.valueKey] as String))
            }
            else -> {
                // Every kind other than 0 to 3 lands here. A null profile or a null embedding
                // emits null instead of being skipped, unlike kind 0.
                val profile = value as UserProfileEntity?
                downstream.emit(
                    profile?.embedding
                        ?.let { Embeddings(it) }
                )
            }
        }
    }
}
