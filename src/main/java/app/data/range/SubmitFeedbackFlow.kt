/*
 * Sends a feedback request as a cold flow. It first emits BlockContentLoader, then submits with
 * the current auth header. A 401 or 403 triggers one retry with a refreshed header, and a 402
 * triggers a check of the last purchase followed by a resubmit if that check passes. Whatever
 * response comes last decides the outcome: on success the rating is stored through feedbackSender
 * and a success message is emitted; otherwise the error body text is emitted. submitFeedback wraps
 * ErrorTypesDialogFlow in flow{}, so each collection repeats the whole exchange.
 */
package app.data.range

import com.android.billingclient.api.Purchase
import com.core.data.network.FeedbackRequest
import com.core.data.repository.qa.network.FeedbackResponse
import com.core.data.repository.qa.network.PurchaseVerificationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import app.data.question.Feedback

/**
 * It implements the suspend function type so that it can be passed directly to flow{}, and
 * contentType receives the question id from submitFeedback.
 */
class ErrorTypesDialogFlow(
    private val repository: FeedbackRepository,
    private val request: FeedbackRequest,
    private val contentType: Int,
) : suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any>,
    ) {
        collector.emit(BlockContentLoader)

        var headers = repository.authRepository.getAuthHeader(false)
        var response = repository.apiService.submitFeedback(headers, request)

        if (!response.isSuccessful) {
            // Unauthorized or forbidden: refresh the token and try once more
            val code = response.code()
            // The retry's response replaces the first one, so a 402 from the retry still reaches
            // the payment branch below.
            if (code == 401 || code == 403) {
                headers = repository.authRepository.getAuthHeader(true)
                response = repository.apiService.submitFeedback(headers, request)
            }

            // Payment required: verify the purchase and, if it is valid, submit again
            if (!response.isSuccessful && response.code() == 402) {
                val productId = repository.preferencesHelper.getFirstProductId()
                val purchase: Purchase? = repository.preferencesHelper.lastPurchase

                val purchaseToken = purchase?.purchaseToken

                // Without both a stored product id and a purchase token, nothing is verified and
                // the 402 response is reported as the error.
                if (productId != null && purchaseToken != null) {
                    val createPurchaseRequest = PurchaseVerificationRequest(productId, purchaseToken)
                    val purchaseResponse = repository.apiServiceLazy.value.verifyPurchase(headers, createPurchaseRequest)
                    val purchaseResult = purchaseResponse.body()
                    // The feedback is resubmitted only when verification succeeds with a non-null
                    // body whose purchaseState is 0; otherwise the 402 response stays final.
                    if (purchaseResponse.isSuccessful && purchaseResult != null && purchaseResult.purchaseState == 0) {
                        response = repository.apiService.submitFeedback(headers, request)
                    }
                }
            }
        }

        // Example: 401, then 402 after the refresh, then a successful resubmit means the
        // resubmit's response is handled here.
        handlePostSubmission(collector, response)
    }

    private suspend fun handlePostSubmission(
        collector: FlowCollector<Any>,
        response: Response<FeedbackResponse>,
    ) {
        if (response.isSuccessful) {
            // The rating is stored only after the service accepted it, so a rejected submission
            // writes nothing.
            repository.feedbackSender.insertFeedbackAtomic(
                Feedback(request.reportReason.toString(), contentType, request.otherReasonDetails, request.thumbsUp)
            )
            // A missing body or message yields an empty success message.
            collector.emit(FeedbackSuccess(response.body()?.message ?: ""))
        } else {
            collector.emit(FeedbackError(response.errorBody()?.string() ?: "Unknown error"))
        }
    }
}

/**
 * Sends the user's rating of the answer to question [requestId] and stores it once the service
 * accepted it.
 */
fun FeedbackRepository.submitFeedback(requestId: Int, feedbackRequest: FeedbackRequest): Flow<Any> =
    flow(ErrorTypesDialogFlow(this, feedbackRequest, requestId))
