/*
 * Polls the network for a task's result until its state leaves PENDING, and refreshes the auth
 * header when the server answers 401. Failures, empty bodies, other HTTP errors and running out of
 * attempts all end in QaException. The delay between polls and the attempt limit come from remote
 * config.
 */
package app.dalridex

import com.app.R
import com.core.data.repository.photo_recognition.network.MaybeEntitiesOutput
import errors.QaException
import kotlinx.coroutines.delay

internal suspend fun FeedbackRepository.pollTaskResult(authHeader: String, taskId: String): MaybeEntitiesOutput {
    var token = authHeader
    var checkCount = 0
    while (true) {
        val response = networkDataSource.getResult(token, taskId)

        if (response.isSuccessful) {
            val result = response.body() ?: throw QaException(getString(R.string.error_try_later) + " r1: $taskId", 3)
            if (result.state == "FAILURE") {
                throw QaException(result.info
                        ?: (getString(R.string.error_try_later) + " r2: $taskId"), 3
                )
            } else if (result.state != "PENDING") {
                // Any state other than FAILURE or PENDING counts as finished.
                return result.result
            }
            delay(remoteConfig.searchByImageServiceParams.intervalForGetResultMs)
        } else {
            if (response.code() == 401) {
                // Retries at once with a refreshed header, skipping the delay.
                token = authRepository.getAuthHeader(true)
            } else {
                throw QaException("${getString(R.string.error_try_later)} r3: $taskId - ${response.code()}", 3)
            }
        }
        // Pending polls and 401 retries both count; with maxCountGetResult 3, the third unfinished
        // check throws.
        checkCount++
        if (checkCount >= remoteConfig.searchByImageServiceParams.maxCountGetResult) {
            throw QaException(remoteStrings.getString(R.string.error_internet_connection))
        }
    }
}
