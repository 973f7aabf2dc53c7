package app.auth

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that retries a request once when it fails with an [IOException].
 */
class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        var lastException: IOException? = null
        // Allows at most two attempts, the first plus one retry. Only IOException is retried, and
        // other exceptions propagate.
        while (attempt <= 1) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                lastException = e
                if (++attempt > 1) {
                    break
                }
            }
        }
        // The loop exits only after a caught IOException, so lastException is non-null here.
        throw lastException ?: IOException("Unknown network error")
    }
}
