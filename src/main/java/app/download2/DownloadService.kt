/*
 * Retrofit endpoints that fetch a file, and its checksum from the same name plus a .sha256 suffix,
 * both relative to the base URL.
 */
package app.download2

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface DownloadService {
    @GET("{fileName}")
    suspend fun downloadFile(
        @Path("fileName") fileName: String
    ): Response<ResponseBody>

    @GET("{fileName}.sha256")
    suspend fun fetchChecksum(
        @Path("fileName") fileName: String
    ): Response<String>
}
