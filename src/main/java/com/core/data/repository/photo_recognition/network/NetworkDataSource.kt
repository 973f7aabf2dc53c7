/*
 * Retrofit interface for the recognition backend. uploadImage posts a multipart image with a
 * language id and gets back a task id, whose type matches the task_id path segment of getResult,
 * which fetches the classification. verifyPurchase and submitFeedback post JSON bodies. Each call
 * is suspending, sends the token as the Authorization header and returns a raw Retrofit Response,
 * so callers check the HTTP status themselves.
 */
package com.core.data.repository.photo_recognition.network

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import java.io.IOException as r_2
import okhttp3.MultipartBody.Part as C_2
import androidx.annotation.Keep
import com.core.data.network.FeedbackRequest
import com.core.data.repository.qa.network.FeedbackResponse
import retrofit2.Response as P_2

@Keep
interface NetworkDataSource {

    /**
     * Returns only a task id; the entities arrive through getResult.
     */
    @Throws(r_2::class)
    @l_2
    @o_2("/image_classify_v1/")
    suspend fun uploadImage(
        @i_2("Authorization") token: String,
        @q_2 file: C_2,
        @t_2("lang_id") langId: Int
    ): P_2<UploadResponse>

    @Throws(r_2::class)
    @f_2("/result/{task_id}")
    suspend fun getResult(
        @i_2("Authorization") token: String,
        @s_2("task_id") taskId: String
    ): P_2<TaskResultResponse>

    @Throws(r_2::class)
    @o_2("/verify_purchase")
    suspend fun verifyPurchase(
        @i_2("Authorization") token: String,
        @a_2 request: PurchaseVerificationRequest // Request body containing product_id and purchase_token
    ): P_2<PurchaseVerificationResponse>

    @Throws(r_2::class)
    @o_2("/submit-feedback")
    suspend fun submitFeedback(
        @i_2("Authorization") token: String,
        @a_2 feedback: FeedbackRequest // Request body with feedback details
    ): P_2<FeedbackResponse>
}
