/*
 * Stores the image for a Uri on the current recognition record, and creates a placeholder record
 * first when none exists. The whole body runs under the scope mutex, so concurrent calls cannot
 * both see -1 and insert two records. Any failure is logged and published to uiState as an
 * ErrorResult instead of being thrown.
 */
package app.collections2

import android.net.Uri
import android.util.Log
import app.dalridex.insertPlaceholderRecord
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun ReportViewModel.setImagePath(uri: Uri) = scope.withLock {
    try {
        val localPath = resolveImagePath(uri)


        var recordId = recognitionIdState.value
        // No record yet: create one first, then remember its id
        if (recordId == -1L) {
            val newId = withContext(repository.backgroundDispatcher) {
                repository.insertPlaceholderRecord()
            }
            recordId = newId
            repository.updateTask(recordId, localPath)
            recognitionIdState.update { newId }
        } else {
            repository.updateTask(recordId, localPath)
        }
    } catch (e: Throwable) {
        Log.e("DetailViewModel", "setImagePath failed: ${e.message}")
        uiState.update {
            ErrorResult(e.message ?: "image save error")
        }
    }
}
