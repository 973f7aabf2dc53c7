package com.sylerel.medical.app.ui.features.search_by_images.network

import K1.c0_2
import K1.c_2
import M1.f_2
import M1.i_2
import M1.l_2
import M1.o_2
import M1.q_2
import M1.s_2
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
     * taskId is the taskId returned in UploadResponse.
     */
    @f_2("/result/{task_id}")
    fun getResult(
        @i_2("Authorization") token: String,
        @s_2("task_id") taskId: String
    ): c_2<TaskResultResponse>
}
