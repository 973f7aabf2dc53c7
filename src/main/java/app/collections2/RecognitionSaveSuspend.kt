/*
 * Adds the recognition to history on the repository's IO dispatcher, then calls
 * saveDetailsStartRate only when the recognition carries no message.
 */
package app.collections2

import app.collection.repository.AddToDalriDexHistory
import app.dalridex.DalriDexUI
import app.prefs.AppPreferences2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ReportViewModel.saveRecognition(recognitionId: Long, recognition: DalriDexUI) {
    withContext(collectionRepository.ioDispatcher) {
        AddToDalriDexHistory(recognitionId.toInt(), collectionRepository)()
    }
    if(recognition.message == null) {
        (appPreferences as AppPreferences2).saveDetailsStartRate()
    }
}
