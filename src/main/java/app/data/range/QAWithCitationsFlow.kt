/*
 * Creates a QA task, polls until its result is ready, then resolves the cited articles, all inside
 * one cold flow. On collection it emits LoadingState and TaskCreated, and ends with either
 * CitedAnswer or ErrorState. Auth failures get a forced token refresh: creation retries once on
 * 401 or 403, and polling refreshes on every 401. The remote config supplies the polling interval
 * and the attempt limit.
 */
package app.data.range

import android.util.Log
import com.core.data.repository.qa.network.QARequest
import com.core.data.repository.qa.network.TaskResultResponse
import com.core.data.repository.qa.network.UploadResponse
import errors.errorMessage
import errors.QaException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import remoteconfig.RemoteConfigRepository
import app.installation.StringHelper as CommonUtils
import com.app.R

class QAWithCitationsFlow(
    private  val repository: FeedbackRepository,
    private val request: QARequest
) {


    /**
     * Each collection repeats the whole sequence, including creating a new task.
     */
    operator fun invoke(): Flow<Any> = flow {
        emit(LoadingState)
        try {
            var token = repository.authRepository.getAuthHeader(false)
            var response = repository.getApiService().qaExamples(token, request)
            if (!response.isSuccessful) {
                val code = response.code()
                // Only auth codes get a single retry with a forced refresh; any other failure
                // reaches the throw below.
                if (code == 401 || code == 403) {
                    token = repository.authRepository.getAuthHeader(true)
                    response = repository.getApiService().qaExamples(token, request)
                }
            }
            if (!response.isSuccessful) throw QaException(repository.getFormattedString(
                R.string.error_create_task,
                response.code().toString()
            ))
            // A null body and a missing taskId both become empty, so either one throws.
            val taskId = response.body()?.taskId.orEmpty()
            if (taskId.isEmpty()) throw QaException(repository.getFormattedString(R.string.error_no_task_id))

            emit(TaskCreated(taskId))
            // Waits one interval before the first poll.
            delay((repository.remoteConfig as RemoteConfigRepository).qaWithCitationsServiceParams.intervalForGetResultMs)

            // Polling starts with the token from the creation step and runs on ioDispatcher.
            val result = withContext(repository.ioDispatcher) {
                var currentToken = token
                var attempt = 0
                // Poll until the task leaves PENDING; the first request is always made
                while (true) {
                    val res = repository.getApiService().getResult(currentToken, taskId)
                    if (res.isSuccessful) {
                        val body = res.body()
                            ?: throw QaException(
                                CommonUtils.concatThree(
                                    repository.getFormattedString(R.string.error_no_task_id),
                                    " r1: ",
                                    taskId
                                ),
                                3
                            )
                        // Any state other than FAILURE or PENDING counts as finished, and
                        // body.result is returned.
                        when (body.state) {
                            "FAILURE" -> throw QaException(
                                body.info ?: CommonUtils.concatThree(
                                    repository.getFormattedString(R.string.error_no_task_id),
                                    " r2: ",
                                    taskId
                                ),
                                3
                            )

                            "PENDING" -> delay((repository.remoteConfig as RemoteConfigRepository).qaWithCitationsServiceParams.intervalForGetResultMs)

                            else -> return@withContext body.result
                        }
                    } else if (res.code() == 401) {
                        // A 401 refreshes the token and retries without a delay, but it still uses
                        // up an attempt.
                        currentToken = repository.authRepository.getAuthHeader(true)
                    } else throw QaException(
                        repository.getFormattedString(R.string.error_no_task_id) + " r3: $taskId - ${res.code()}",
                        3
                    )

                    // For example, with maxCountGetResult 3, at most 3 getResult calls are made,
                    // and a PENDING reply still delays before the timeout. A value of 0 or less
                    // still allows one call.
                    attempt++
                    if (attempt >= (repository.remoteConfig as RemoteConfigRepository).qaWithCitationsServiceParams.maxCountGetResult) break
                }
                throw QaException(repository.remoteStrings.getString(R.string.error_timeout))
            }

            val createdCitations = withContext(repository.ioDispatcher) {
                // A citation is dropped when fetchCitation returns null or when its id is -1.
                result.citations.mapNotNull { citation ->
                    repository.errorMapper.fetchCitation(
                        citation.articleId,
                        citation.sourceText.joinToString("...")
                    )
                }.filter { it.id != -1 }
            }
            // Removes markdown bold markers from the answer.
            val cleanAnswer = result.answer.replace("**", "")
            // For example, a title "X" with entityId 7 becomes "X (ID:7)".
            val updatedCitations = createdCitations.map { citation ->
                citation.copy(title = "${citation.title} (ID:${citation.entityId})")
            }

            emit(CitedAnswer(cleanAnswer, updatedCitations))

        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled collector is not reported as an
            // ErrorState.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            Log.e("QAWithCitationsRepository", "qaExamples", e)
            emit(ErrorState(errorMessage(e)))
        }
    }

}
