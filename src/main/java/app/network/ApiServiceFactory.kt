package app.network

import app.auth.AppInterceptor
import app.strings.LocalizedStrings
import com.app.R
import com.core.data.repository.qa.network.ApiQAService
import errors.QaException
import okhttp3.OkHttpClient
import remoteconfig.RemoteConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the client of the questions-with-citations service. Its address is the remote config
 * value features_qa_with_citations_service_params.service_url; an empty address means this
 * version of the app is no longer served.
 */
class ApiServiceFactory(
    private val remoteConfig: RemoteConfig,
    private val remoteStrings: LocalizedStrings
) {
    @Throws(QaException::class)
    fun create(): ApiQAService {
        val serviceUrl = remoteConfig.qaWithCitationsServiceParams.serviceUrl
        if (serviceUrl.isEmpty()) {
            throw QaException(remoteStrings.getString(R.string.version_obsolete))
        }
        return Retrofit.Builder()
            .baseUrl(serviceUrl)
            .client(OkHttpClient.Builder().addInterceptor(AppInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiQAService::class.java)
    }
}
