/*
 * Retrofit interface whose suspend methods each send the caller-supplied Authorization header and
 * return the raw Response, so callers must check the status and body themselves. qa and qaExamples
 * post the same QARequest and get back an UploadResponse task id, which getResult takes as its
 * task_id path segment to fetch a TaskResultResponse.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.core.data.network.FeedbackRequest
import errors.ApiException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

@Keep
interface ApiQAService {
    @Throws(ApiException::class)
    @POST("/qa/")
    suspend fun qa(
        @Header("Authorization") token: String,
        @Body request: QARequest
    ): Response<UploadResponse>

    @Throws(ApiException::class)
    @POST("/qa_examples/")
    suspend fun qaExamples(
        @Header("Authorization") token: String,
        @Body request: QARequest
    ): Response<UploadResponse>

    @Throws(ApiException::class)
    @GET("/result/{task_id}")
    suspend fun getResult(
        @Header("Authorization") token: String,
        @Path("task_id") taskId: String
    ): Response<TaskResultResponse>

    /**
     * Posts the product id and purchase token; the reply carries a numeric purchaseState.
     */
    @Throws(ApiException::class)
    @POST("/verify_purchase")
    suspend fun verifyPurchase(
        @Header("Authorization") token: String,
        @Body request: PurchaseVerificationRequest
    ): Response<PurchaseVerificationResponse>

    @Throws(ApiException::class)
    @POST("/submit-feedback")
    suspend fun submitFeedback(
        @Header("Authorization") token: String,
        @Body feedback: FeedbackRequest
    ): Response<FeedbackResponse>
}
