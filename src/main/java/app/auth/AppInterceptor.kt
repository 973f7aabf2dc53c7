package app.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor to add a User-Agent header to all outgoing requests.
 */
class AppInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any User-Agent already on the request instead of adding a second one.
        val requestWithUserAgent = originalRequest
            .newBuilder()
            .header(
                "User-Agent",
                "com.example.directorys.medical.diseasemulti.free/${30000007}"
            )
            .build()
        return chain.proceed(requestWithUserAgent)
    }
}
