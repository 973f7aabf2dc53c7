package app.data.range

import app.auth.AuthTokenManager
import app.billing.BillingRepository
import remoteconfig.RemoteConfig
import app.data.question.QuestionDao
import app.network.ApiServiceFactory
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import com.app.R
import com.core.data.repository.qa.network.AnswerWithCitation
import com.core.data.repository.qa.network.ApiQAService
import com.core.data.repository.qa.network.CitationNetwork
import errors.QaException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay

class FeedbackRepository(
    internal val authRepository: AuthTokenManager,
    internal val apiQAServiceFactory: ApiServiceFactory,
    internal val feedbackSender: QuestionDao,
    internal val ioDispatcher: CoroutineDispatcher,
    internal val remoteConfig: RemoteConfig,
    internal val remoteStrings: LocalizedStrings,
    internal val preferencesHelper: BillingRepository,
    internal val errorMapper: QaMapper,
    internal val appPreferences: AppPreferences,
) {
    /**
     * The service is created on first access and then reused. apiService and apiServiceLazy always
     * share this one instance.
     */
    internal val apiServiceLazy: Lazy<ApiQAService> = lazy { apiQAServiceFactory.create() }
    internal val apiService: ApiQAService
        get() = apiServiceLazy.value

    /**
     * Spreads the varargs so each format argument is passed separately rather than as one array.
     */
    fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return remoteStrings.getString(resId, *formatArgs)
    }

    fun getApiService(): ApiQAService = apiServiceLazy.value

    /**
     * The stored question [id] with its citations (each cited article loaded again).
     */
    suspend fun observeQuestion(id: Int): QaData = QaCollectTask(this, id).run()

    /**
     * Stores the question and its citations (a new one when its id is 0) and returns it with the
     * stored id.
     */
    suspend fun updateQuestion(qaData: QaData): QaData = ElapsedTimeUpdater(this, qaData)()

    /**
     * Asks for the task's result until it is no longer PENDING, waiting the configured interval
     * between requests; at most maxCountGetResult requests are made (at least one). A 401 refreshes
     * the token and still counts as a request.
     */
    suspend fun fetchAnswer(token: String, taskId: String): AnswerWithCitation {
        val params = remoteConfig.qaWithCitationsServiceParams
        var currentToken = token
        var attempt = 0
        while (true) {
            val response = getApiService().getResult(currentToken, taskId)
            if (response.isSuccessful) {
                val body = response.body()
                    ?: throw QaException(getFormattedString(R.string.error_no_task_id) + " r1: " + taskId, 3)
                when (body.state) {
                    "FAILURE" -> throw QaException(body.info ?: (getFormattedString(R.string.error_no_task_id) + " r2: " + taskId), 3)
                    "PENDING" -> delay(params.intervalForGetResultMs)
                    else -> return body.result
                }
            } else if (response.code() == 401) {
                currentToken = authRepository.getAuthHeader(true)
            } else {
                throw QaException(getFormattedString(R.string.error_no_task_id) + " r3: " + taskId + " - " + response.code(), 3)
            }
            attempt++
            if (attempt >= params.maxCountGetResult) break
        }
        throw QaException(getFormattedString(R.string.error_timeout))
    }

    /**
     * Loads each cited article; the source pieces are joined with "...". Citations whose article
     * can't be loaded are dropped.
     */
    suspend fun mapCitations(citations: List<CitationNetwork>): List<CitationDto> =
        citations.mapNotNull { citation ->
            errorMapper.fetchCitation(citation.articleId, citation.sourceText.joinToString("..."))
        }.filter { it.id != -1 }

    /**
     * The stored rating of the answer to question [questionId] (empty while there is none, else
     * its one FeedbackDto), read again on every change of the feedbacks table.
     */
    fun getFeedbacks(questionId: Int): kotlinx.coroutines.flow.Flow<List<FeedbackDto>> =
        kotlinx.coroutines.flow.flow {
            MappedQaFlow(
                androidx.room.coroutines.createFlow(feedbackSender.database, false, arrayOf("feedbacks")) { connection ->
                    app.content.db.ContentQueries(questionId, 4).invoke(connection)
                },
                this@FeedbackRepository,
                1
            ).collect { emit(listOfNotNull(it as FeedbackDto?)) }
        }

    /**
     * Asks the example question [request] (QAWithCitationsFlow): loading, the task created, then
     * the answer with its citations or the error.
     */
    fun upload(request: com.core.data.repository.qa.network.QARequest): kotlinx.coroutines.flow.Flow<QaState> =
        kotlinx.coroutines.flow.flow {
            QAWithCitationsFlow(this@FeedbackRepository, request)().collect { emit(it as QaState) }
        }
}
