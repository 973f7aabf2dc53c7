package app.citations

import android.util.Log
import app.ads.ui.ErrorEvent
import app.ads.ui.RewardedAdError
import app.ads.ui.RewardedAdFailedEvent
import app.billing.BillingRepository
import app.citations.ui.observeCollections
import app.collection.repository.DefaultCollectionRepository
import app.data.range.FeedbackRepository
import app.data.range.QaData
import app.data.range.QuestionDto
import app.data.range.QaInitial
import app.data.range.askWithCitations
import events.AdEvent2
import app.jalridex.SpeechRecognitionScreen
import app.locale.languageIdOf
import app.navigation.ImageClickEffect
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import com.app.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.core.data.repository.qa.network.QARequest
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddQuestionViewModel(
    private val defaultDispatcher: CoroutineDispatcher,
    internal val repository: FeedbackRepository,
    private val collectionRepository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    private val appPreferences: AppPreferences,
    internal val navigationManager: NavigationManager,
    internal val preferencesHelper: BillingRepository,
) : ViewModel() {

    private val uiStateFlow = MutableStateFlow<AdViewState>(Loading)
    val uiState by ::uiStateFlow

    private val loadingStateFlow = MutableStateFlow<FeedbackViewState>(FeedbackIdle)
    internal val loadingState by ::loadingStateFlow

    private val draftIdFlow = MutableStateFlow<Int?>(null)

    /**
     * Where sending the rating of the answer stands (FeedbackSubmitter): null before any, then
     * BlockContentLoader, FeedbackSuccess or ErrorFailure.
     */
    internal val feedbackSendState = MutableStateFlow<Any?>(null)

    /**
     * The collections holding the asked question, as pairs of collection name and pictogram name.
     */
    internal val combinedState =
        draftIdFlow.filterNotNull().flatMapLatest { questionId ->
            collectionRepository.observeCollections(questionId)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    var shouldShowMatches = false
    var draft: QaData? = null

    /**
     * Emits nothing until a draft id is set; a new id cancels the previous feedback stream.
     * Upstream stops 5 seconds after the last subscriber leaves.
     */
    internal val feedbackState =
        draftIdFlow.filterNotNull().flatMapLatest { requestId ->
            repository.getFeedbacks(requestId)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )


    fun dispatchAction(action: AdEvent2) {
        viewModelScope.launch(defaultDispatcher) {
            // State is read once, when the coroutine starts; an action that does not fit that
            // state is dropped.
            when (uiStateFlow.value) {

                is Loading -> when (action) {

                    is CheckPurchases -> {
                        // Only a true refresh moves on to submitting; otherwise the screen returns
                        // to Idle without submitting.
                        if (preferencesHelper.refreshPurchases()) {
                            uiStateFlow.value = Submitting
                            submitQuestion()
                        } else {
                            uiStateFlow.value = Idle
                        }
                    }

                    is Reload -> {
                        uiStateFlow.value = Submitting
                        submitExampleQuestion()
                    }

                    else -> Unit
                }

                is Idle -> when (action) {

                    is Submit -> {
                        uiStateFlow.value = Submitting
                        submitQuestion()
                    }

                    is RewardedAdFailedEvent -> {
                        // Ad failures seen while Idle or already in error can be retried, unlike
                        // submission errors.
                        uiStateFlow.value = RewardedAdError(message = action.message, rewardError = true)
                    }

                    else -> Unit
                }

                is Submitting -> when (action) {

                    is ShowError -> {
                        // ShowError is only handled here, so the submit paths must set Submitting
                        // before they can report an error.
                        uiStateFlow.value = RewardedAdError(
                            message = action.error.message,
                            rewardError = false
                        )
                    }

                    else -> Unit
                }

                is RewardedAdError -> when (action) {
                    is Submit, Dismiss.Retry -> {
                        uiStateFlow.value = Submitting
                        if (draft?.isExample == true) {
                            submitExampleQuestion()
                        } else {
                            submitQuestion()
                        }
                    }

                    is RewardedAdFailedEvent -> {
                        uiStateFlow.value = RewardedAdError(message = action.message, rewardError = true)
                    }

                    else -> Unit // Unhandled action
                }

            }
        }
    }


    private fun submitQuestion() {
        viewModelScope.launch {
            try {
                // The request is null when there is no draft or when validation rejects the text.
                // Both cases show the invalid-question error.
                val request = draft
                    ?.let { QARequest(it.question.question, languageIdOf(appPreferences.language.code)) }
                    ?.validateAndTruncateInfo()

                if (request == null) {
                    dispatchAction(ShowError(ErrorEvent(remoteStrings.getString(R.string.questions_add_invalid_question_error))))

                } else {
                    // Suspends for as long as viewModelScope lives, because the collected
                    // StateFlow never completes.
                    useQuestionMachine(
                        taskId = draft?.question?.taskId,
                        request = request
                    )

                }
            } catch (e: Exception) {
                // Falls back to the localized ad error when the exception has no message.
                dispatchAction(ShowError(ErrorEvent(e.message ?: remoteStrings.getString(R.string.questions_add_ad_error))))
            }
        }
    }

    private fun submitExampleQuestion() = viewModelScope.launch {
        try {
            val request = draft
                ?.let { QARequest(it.question.question, languageIdOf(appPreferences.language.code)) }
                ?.validateAndTruncateInfo()

            if (request == null) {
                dispatchAction(ShowError(ErrorEvent(remoteStrings.getString(R.string.questions_add_invalid_question_error))))

            } else {
                useUploadMachine(request)

            }
        } catch (e: Exception) {
            dispatchAction(ShowError(ErrorEvent(e.message ?: remoteStrings.getString(R.string.questions_add_ad_error))))
        }
    }

    suspend fun updateQuestionText(questionText: String) {
        // Nothing is changed or written when there is no draft yet.
        draft = draft?.let {
            it.copy(question = it.question.copy(question = questionText))
        }

        draft?.let { updatedDraft ->
            repository.updateQuestion(updatedDraft)
        }
    }

    suspend fun updateDetailsAndTags(
        detailText: String,
        tags: ArrayList<Tag>,
    ) {
        // The safe call skips the argument evaluation when draft is null, so no draft means no
        // write.
        draft = draft?.copy(
            question = draft?.question!!.copy(detailQuestion = detailText),
            tags = tags
        )
        draft?.let { updatedQuestion ->
            repository.updateQuestion(updatedQuestion)
        }
    }

    // Function to create draft
    suspend fun createDraft(
        sanitizedQuestion: QARequest,
        isExample: Boolean = false,
    ) {
        // Check if the draft already exists, return if it does
        if (draft != null) return

        // The QuestionDto is built with id 0; the stored id comes back from updateQuestion.
        val createdAt = remoteStrings.formatDate(Date())
        val question = sanitizedQuestion.question.trim()
        val qaQuestion = QuestionDto(
            0,
            createdAt,
            question,
            languageIdOf(appPreferences.language.code),
            null,
            null,
        )

        // Create new QAData object with the provided parameters
        val qaData = QaData(
            question = qaQuestion,
            citations = emptyList(),
            tags = emptyList(),
            isExample = isExample
        )

        // Upsert into the database and retrieve the stored draft
        val savedDraft = repository.updateQuestion(qaData)

        // Update the draftIdFlow with the generated ID
        draftIdFlow.value = savedDraft.question.id

        // Update the draft variable with the stored QAData object
        draft = savedDraft
    }

    private suspend fun useQuestionMachine(
        taskId: String?,
        request: QARequest,
    ) {
        // QaInitial is emitted first, then each repository state is mirrored into loadingStateFlow
        // until the scope is cancelled.
        repository
            .askWithCitations(taskId, request)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), QaInitial)
            .collect { state ->
                loadingStateFlow.value = state
            }
    }

    private suspend fun useUploadMachine(request: QARequest) {
        repository
            .upload(request)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), QaInitial)
            .collect { state ->
                loadingStateFlow.value = state
            }
    }

    suspend fun startSpeechInput(): String {
        // A fresh id ties this navigation event to its own result, so an earlier request's result
        // is not picked up.
        val requestId = UUID.randomUUID().toString()

        navigationManager.emitEvent(
            ImageClickEffect(
                screen = SpeechRecognitionScreen,
                requestKey = requestId,
            )
        )

        // Waits for the first result only. On failure it logs, shows the message or a default one,
        // and returns an empty string.
        return navigationManager.resultStore.observeResult<String>(requestId)
            .first()
            .fold(
                onSuccess = { it },
                onFailure = {
                    Log.e("QAAddNewQuestionViewModel", "startSpeechInput", it)
                    navigationManager.showMessage(
                        it.message ?: remoteStrings.getDefaultMessage()
                    )
                    ""
                }
            )
    }
}
