/*
 * Loads one question named by the saved "qa_id" argument and exposes two streams: countState,
 * which moves from LoadingState to SuccessState or Error, and uiState, the question's collection
 * entries. The init block puts the id into refreshTrigger before loading the question, which
 * starts the collection flow, and the question fetch runs on the repository's IO dispatcher.
 */
package app.citations.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.repository.DefaultCollectionRepository
import app.data.range.FeedbackRepository
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import com.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
class QuestionDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: FeedbackRepository,
    private val collectionRepository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager
) : ViewModel() {

    /**
     * Falls back to -1 when the key is absent.
     */
    private val questionId: Long =
        savedStateHandle.get<Long>("qa_id") ?: -1L

    private val countMutableState = MutableStateFlow<UiState>(LoadingState)
    val countState: StateFlow<UiState> = countMutableState.asStateFlow()

    /**
     * Stays null until init sets it, so filterNotNull holds the collection flow back until then; a
     * new id cancels the previous observation through flatMapLatest.
     */
    private val refreshTrigger = MutableStateFlow<Int?>(null)

    // Follows the collection entries of the question once its id is known
    val uiState = refreshTrigger.filterNotNull().flatMapLatest { id ->
        collectionRepository.observeCollections(id)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = emptyList()
    )

    init {
        viewModelScope.launch {
            try {
                val id = questionId.toInt()
                refreshTrigger.value = id
                val qa = withContext(repository.ioDispatcher) {
                    repository.observeQuestion(id)
                }
                countMutableState.value = SuccessState(qa)
            } catch (e: Exception) {
                countMutableState.value =
                    Error(
                        message = e.message
                            ?: remoteStrings.getString2(R.string.error_unknown)
                    )
            }
        }
    }
}
