/*
 * A -1 recognition id sets uiState to a localized ErrorResult; any other id has its recognition
 * flow collected by ViewModelCollector until the flow completes.
 */
package app.collections2

import com.app.R
import kotlinx.coroutines.flow.update

internal suspend fun ReportViewModel.checkRecognitionId() {
    if(recognitionIdState.value == -1L) {
        uiState.update { ErrorResult(remoteStrings.getString(R.string.recognitionid, "recognitionId = -1")) }
    } else {
        val flow = repository.getRecognition(recognitionIdState.value)
        flow.let {
            it.collect(ViewModelCollector(this@checkRecognitionId))
        }
    }
}
