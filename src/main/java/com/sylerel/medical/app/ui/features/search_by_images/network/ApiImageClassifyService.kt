/*
 * Retrofit interface for image classification: upload a multipart image to get a task id, then
 * fetch that task's result by id, sending the token in the Authorization header each time.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import retrofit2.Response as c0_2
import retrofit2.Call as c_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import retrofit2.http.Path as s_2
import androidx.annotation.Keep
import okhttp3.MultipartBody

@Keep
interface ApiImageClassifyService {
    @l_2
    @o_2("/upload_image/")
    suspend fun uploadImage(
        @i_2("Authorization") token: String,
        @q_2 file: MultipartBody.Part
    ): c0_2<UploadResponse>

    /**
     * Returns a Call instead of suspending, so the caller chooses execute or enqueue.
     */
    @f_2("/result/{task_id}")
    fun getResult(
        @i_2("Authorization") token: String,
        @s_2("task_id") taskId: String
    ): c_2<TaskResultResponse>
}
