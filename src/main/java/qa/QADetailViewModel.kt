package qa

import androidx.lifecycle.ViewModel
import app.data.range.FeedbackRepository
import app.data.range.QaData
import config.RemoteConfigManager
import kotlinx.coroutines.flow.MutableStateFlow

/** The older Q&A detail's model: the stored question with its cited articles, from the app's questions repository. */
class QADetailViewModel : ViewModel() {
    val question = MutableStateFlow<QaData?>(null)

    suspend fun loadCitations(id: Int) {
        question.value = (RemoteConfigManager.getComponent().feedbackRepository.get() as FeedbackRepository).observeQuestion(id)
    }
}
