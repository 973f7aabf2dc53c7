/*
 * Retrofit endpoints of the question answering service; each takes the Authorization header value
 * just as the caller passes it. Because each returns Response, HTTP errors come back as
 * unsuccessful responses rather than exceptions.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST

import androidx.annotation.Keep

@Keep
interface ApiQAService {

    /**
     * qaExamples and qa send the same QARequest body to different paths and share the
     * UploadResponse reply type.
     */
    @POST("/qa_examples/")
    suspend fun qaExamples(
        @Header("Authorization") token: String,
        @Body request: QARequest
    ): Response<UploadResponse>

    @POST("/qa/")
    suspend fun qa(
        @Header("Authorization") token: String,
        @Body request: QARequest
    ): Response<UploadResponse>

    /**
     * The task id is inserted as a path segment, and the reply is parsed as TaskResultResponse.
     */
    @GET("/result/{task_id}")
    suspend fun getResult(
        @Header("Authorization") token: String,
        @Path("task_id") taskId: String
    ): Response<TaskResultResponse>

    @POST("/submit-feedback")
    suspend fun submitFeedback(
        @Header("Authorization") token: String,
        @Body feedback: FeedbackRequest): Response<FeedbackResponse>

    @POST("/verify_purchase")
    suspend fun verifyPurchase(
        @Header("Authorization") token: String,
        @Body request: PurchaseVerificationRequest):
            Response<PurchaseVerificationResponse>
}
