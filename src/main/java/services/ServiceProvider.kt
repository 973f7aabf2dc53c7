package services

import app.auth.AppInterceptor
import app.download2.DownloadService
import app.strings.LocalizedStrings
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * What the checked downloads (app.download2.verifyAndFetch) run with: the download service at
 * [baseUrl], built on first use (the checksum comes back as plain text), and the strings their
 * errors are told in.
 */
class ServiceProvider(baseUrl: String, val strings: LocalizedStrings) {
    val downloadService: Lazy<DownloadService> = lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AppInterceptor()).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(DownloadService::class.java)
    }
}
