package remote

import app.auth.AppInterceptor
import app.strings.LocalizedStrings
import com.app.R
import com.core.data.repository.photo_recognition.network.NetworkDataSource
import errors.QaException
import okhttp3.OkHttpClient
import remoteconfig.RemoteConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the client of the photo recognition service. Its address is the remote config value
 * features_search_by_image_service_params.service_url; an empty address means this version of
 * the app is no longer served.
 */
class PhotoRecognitionRemoteSource(
    private val remoteConfig: RemoteConfig,
    private val remoteStrings: LocalizedStrings
) {
    @Throws(QaException::class)
    fun create(): NetworkDataSource {
        val serviceUrl = remoteConfig.searchByImageServiceParams.serviceUrl
        if (serviceUrl.isEmpty()) {
            throw QaException(remoteStrings.getString(R.string.version_obsolete))
        }
        return Retrofit.Builder()
            .baseUrl(serviceUrl)
            .client(OkHttpClient.Builder().addInterceptor(AppInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NetworkDataSource::class.java)
    }
}
