/*
 * Wraps the verified download so any thrown exception, including a verification failure, comes
 * back as a failed Result instead of propagating.
 */
package app.download2

import kotlinx.coroutines.coroutineScope
import services.ServiceProvider

internal suspend fun verifyAndFetchRunner(serviceProvider : ServiceProvider,
                           fileName: String): Result<ByteArray> = coroutineScope {

    val result = runCatching { verifyAndFetch(serviceProvider, fileName) }

    result
 }
