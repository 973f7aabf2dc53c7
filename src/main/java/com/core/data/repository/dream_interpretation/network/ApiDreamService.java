/*
 * Retrofit service for the dream-interpretation backend, with four endpoints that each take an
 * Authorization header value. Each method is a Kotlin suspend function seen from Java: the
 * trailing Continuation receives the Response, and the Object return is either that result or the
 * suspension marker.
 */
package com.core.data.repository.dream_interpretation.network;

import com.core.data.network.FeedbackRequest;

import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Header;
import java.io.IOException;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.Response;

public interface ApiDreamService {

    @POST("/interpret_dream/")
    Object interpretDream(
            @Header("Authorization") String authHeader,
            @Body InterpretDreamRequest request,
            Continuation<? super Response<UploadResponse>> continuation
    ) throws IOException;

    /**
     * The taskId argument fills the path, so "abc" requests /result/abc.
     */
    @GET("/result/{task_id}")
    Object getResult(
            @Header("Authorization") String authHeader,
            @Path("task_id") String taskId,
            Continuation<? super Response<TaskResultResponse>> continuation
    ) throws IOException;

    @POST("/verify_purchase")
    Object verifyPurchase(
            @Header("Authorization") String authHeader,
            @Body PurchaseVerificationRequest request,
            Continuation<? super Response<PurchaseVerificationResponse>> continuation
    );

    @POST("/submit-feedback")
    Object submitFeedback(
            @Header("Authorization") String authHeader,
            @Body FeedbackRequest request,
            Continuation<? super Response<FeedbackResponse>> continuation
    );
}
