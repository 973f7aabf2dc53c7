/*
 * Wraps MeasurementManager's callback-style calls as suspend functions. Each open method hands
 * this instance to a private companion helper. That helper suspends in suspendCancellableCoroutine
 * and passes ComponentProviderInjector(0) in the executor slot and a ResumeReceiver around the
 * continuation in the receiver slot. The caller then resumes when the manager reports back through
 * that receiver.
 */
package adservices

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ResumeReceiver

/**
 * Subclasses may override any of the open methods; the defaults reach the manager only through
 * mMeasurementManager.
 */
abstract class MeasurementClient(val mMeasurementManager: MeasurementManager) {

    open suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) =
        doRegisterSource(this, attributionSource, inputEvent)

    /**
     * The result is typed Int by the helper's suspendCancellableCoroutine<Int>, so whatever the
     * receiver resumes with must be an Int status.
     */
    open suspend fun getMeasurementApiStatus() =
        doGetStatus(this)

    open suspend fun registerWebSource(
        request: CitationEntry
    ) = doRegisterWebSource(this, request)

    open suspend fun registerTrigger(trigger: Uri) =
        doRegisterTrigger(this, trigger)

    open suspend fun registerWebTrigger(
        request: CitationSource
    ) = doRegisterWebTrigger(this, request)

    open suspend fun deleteRegistrations(request: TimedItem) =
        doDeleteRegistrations(this, request)

    open suspend fun runTransaction(request: FilterType) =
        doRunTransaction(this, request)

    companion object {

        // A null inputEvent is handed to the manager unchanged. No cancellation handler is
        // registered here, so cancelling the caller does not withdraw the pending manager call.
        private suspend fun doRegisterSource(
            client: MeasurementClient,
            attributionSource: Uri,
            inputEvent: InputEvent?
        ) = suspendCancellableCoroutine<Unit> { cont ->
            client.mMeasurementManager.registerSource(
                attributionSource,
                inputEvent,
                ComponentProviderInjector(0),
                ResumeReceiver(cont)
            )
        }

        private suspend fun doGetStatus(client: MeasurementClient) =
            suspendCancellableCoroutine<Int> { cont ->
                client.mMeasurementManager.getMeasurementApiStatus(
                    ComponentProviderInjector(0),
                    ResumeReceiver(cont)
                )
            }

        // Follows the same pattern as doRegisterSource, but passes only the trigger Uri.
        private suspend fun doRegisterTrigger(client: MeasurementClient, trigger: Uri) =
            suspendCancellableCoroutine<Unit> { cont ->
                client.mMeasurementManager.registerTrigger(
                    trigger,
                    ComponentProviderInjector(0),
                    ResumeReceiver(cont)
                )
            }

        // Always fails with a NullPointerException.
        private suspend fun doRegisterWebSource(client: MeasurementClient, request: CitationEntry) =
            suspendCancellableCoroutine<Unit> {
                throw NullPointerException()
            }

        // Always fails with a NullPointerException.
        private suspend fun doRegisterWebTrigger(client: MeasurementClient, request: CitationSource) =
            suspendCancellableCoroutine<Unit> {
                throw NullPointerException()
            }

        // Always fails with a NullPointerException.
        private suspend fun doDeleteRegistrations(client: MeasurementClient, request: TimedItem) =
            suspendCancellableCoroutine<Unit> {
                throw NullPointerException()
            }

        // Unlike the other helpers, this one does not wait on a manager callback. It runs
        // ComponentInjector, built from this client and a null second argument, as the
        // coroutineScope block, and returns once that scope and its children finish.
        private suspend fun doRunTransaction(client: MeasurementClient, request: FilterType) {
            coroutineScope(ComponentInjector(client, null))
        }
    }
}
