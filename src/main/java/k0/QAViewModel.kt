package k0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.range.FeedbackRepository
import app.data.range.QaData
import app.data.range.QaLoadSourcesTask
import app.data.range.submitFeedback
import com.core.data.network.FeedbackRequest
import com.sylerel.medical.app.ui.features.qa_service.ui.QAFragment
import com.sylerel.medical.app.ui.features.qa_service.ui.QATabState
import config.RemoteConfigManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The older Q&A list's and ask screen's model, on the app's questions repository: the stored
 * questions of the app's language, the ask screen's draft and status, and the answer's rating.
 */
class QAViewModel(private val openQuestion: (Int) -> Unit = {}) : ViewModel() {
    class Question(val title: String, val taskId: String)
    class Draft(val question: Question)

    private val repository get() = RemoteConfigManager.getComponent().feedbackRepository.get() as FeedbackRepository

    var draft: Draft? = null
    var code = QAFragment.QAFragmentCode.Wait
    val status = MutableStateFlow("")
    /** The first letter of the list's rows last shown. */
    val alphabeticTitle = MutableStateFlow<Char?>(null)

    @Suppress("UNCHECKED_CAST")
    val provideListState: Flow<QATabState> = flow {
        emit(QATabState.Loading)
        emitAll(QaLoadSourcesTask(repository).run().map { QATabState.Content(it as List<QaData>) as QATabState })
    }.catch { emit(QATabState.Error(it.message)) }

    /** A tapped question opens its answer. */
    fun loadAnswer(item: QaData) = openQuestion(item.question.id)

    fun onAlpabheticListTitleChanged(char: Char) {
        alphabeticTitle.value = char
    }

    fun clearDraft() {
        draft = null
    }

    fun changeStatus(text: String) {
        status.value = text
    }

    /** Rates the draft's answer at the service (a thumbs-down with the reader's [result]). */
    fun postFeedback(isUp: Boolean, result: String? = null) {
        val question = draft?.question ?: return
        viewModelScope.launch {
            repository.submitFeedback(0, FeedbackRequest(question.taskId, isUp, otherReasonDetails = result)).collect()
        }
    }

    /** The ad launch for [entityId] is handed on as the app's broadcast of it. */
    fun sendBroadcast(entityId: Int) {
        RemoteConfigManager.appContext().sendBroadcast(android.content.Intent(ACTION_LAUNCH_ADS).putExtra("entityId", entityId)
            .setPackage(RemoteConfigManager.appContext().packageName))
    }

    companion object {
        const val ACTION_LAUNCH_ADS = "com.sylerel.medical.app.action.LAUNCH_ADS"
    }
}
