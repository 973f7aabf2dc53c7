/*
 * Builds a cold flow that creates or resumes a Q&A task and reports its progress as QaState
 * values, always starting with QaLoading. With no task id, it posts the request, retries after a
 * 401/403 with a new auth header, and after a 402 either verifies the last stored purchase or
 * waits the configured interval. Once a task id is known, it emits QaTaskCreated, waits, then
 * fetches the answer and maps citations on ioDispatcher. Any exception other than cancellation
 * ends the flow with one QaError.
 */
package app.data.range

import android.content.Context
import android.util.Log
import app.auth.AuthTokenManager
import app.billing.BillingRepository
import com.app.R
import com.core.data.repository.qa.network.ApiQAService
import com.core.data.repository.qa.network.PurchaseVerificationRequest
import com.core.data.repository.qa.network.QARequest
import errors.QaException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import errors.errorMessage

/**
 * A non-empty taskId skips task creation and goes straight to waiting for and fetching that task's
 * answer.
 */
fun FeedbackRepository.askWithCitations(taskId: String?, request: QARequest): Flow<QaState> = flow {
        emit(QaLoading)
        try {
            // This is a var because the 401/403 retry replaces it, and the replaced header is then
            // used for purchase verification and for fetching the answer.
            var token = authRepository.getAuthHeader(false)
            val currentTaskId: String
            if (taskId.isNullOrEmpty()) {
                // When refreshPurchases returns false, the first request is held back by 1.5 s.
                if (!preferencesHelper.refreshPurchases()) {
                    delay(1500L)
                }
                var response = getApiService().qa(token, request)
                if (!response.isSuccessful) {
                    val code = response.code()
                    if (code == 401 || code == 403) {
                        // Retry once with a refreshed token
                        token = authRepository.getAuthHeader(true)
                        response = getApiService().qa(token, request)
                    }
                    // This checks the latest response, so a 402 returned by the 401/403 retry also
                    // reaches this branch.
                    if (!response.isSuccessful && response.code() == 402) {
                        // Payment required: verify the stored purchase, or wait and retry
                        val productId = preferencesHelper.getFirstProductId()
                        val purchaseToken = preferencesHelper.lastPurchase?.purchaseToken
                        if (productId != null && purchaseToken != null) {
                            val verification = apiServiceLazy.value.verifyPurchase(
                                token,
                                PurchaseVerificationRequest(productId, purchaseToken)
                            )
                            if (verification.isSuccessful) {
                                val body = verification.body()
                                // Only a purchaseState of exactly 0 leads to another request;
                                // otherwise the 402 response stays and becomes an error below.
                                if (body != null && body.purchaseState == 0) {
                                    response = getApiService().qa(token, request)
                                }
                            }
                        } else {
                            delay((remoteConfig as RemoteConfigRepository).qaWithCitationsServiceParams.intervalForGetResultMs)
                            response = getApiService().qa(token, request)
                        }
                    }
                }

                // A 429 gets its own message; any other code, such as a 402 still left, goes into
                // the generic create-task message.
                if (!response.isSuccessful) {
                    val code = response.code()
                    if (code == 429) {
                        throw QaException(getFormattedString(R.string.qa_too_many_requests))
                    }
                    throw QaException(getFormattedString(R.string.qa_create_task_error, code.toString()))
                }
                // A missing body and a missing taskId both become "", so one emptiness check
                // covers both.
                currentTaskId = response.body()?.taskId ?: ""
                if (currentTaskId.isEmpty()) {
                    throw QaException(getFormattedString(R.string.qa_no_task_id))
                }
            } else {
                currentTaskId = taskId
            }

            emit(QaTaskCreated(currentTaskId))
            // This wait also applies when resuming a given task id.
            delay((remoteConfig as RemoteConfigRepository).qaWithCitationsServiceParams.intervalForGetResultMs)

            val result = withContext(ioDispatcher) { fetchAnswer(token, currentTaskId) }
            val citations = withContext(ioDispatcher) { mapCitations(result.citations) }
            // Strips bold markers, so "**Yes**, see" becomes "Yes, see".
            val text = result.answer.replace("**", "")
            emit(
                QaAnswer(
                    text,
                    citations.map { it.copy(title = "${it.title} (ID: ${it.id})") }
                )
            )
        } catch (e: Exception) {
            // Rethrowing lets cancellation propagate instead of being turned into a QaError
            // emission.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            Log.e("QAWithCitationsRepository", "qaService", e)
            emit(QaError(errorMessage(e)))
        }
    }
