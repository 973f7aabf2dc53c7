/*
 * Maps a caller-chosen index and a throwable to an error result and emits it into the collector,
 * logging for some indices; the index picks both the log tag and the result type.
 */
package app.article

import android.util.Log
import app.article.db.DownloadProgress
import app.auth.ErrorResult
import app.data.range.ErrorFailure
import app.data.range.ErrorState
import app.dialogs.FailedResult
import app.errors.ErrorText
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun errorLoggingCoroutine(
    index: Int, 
    collector: FlowCollector<Any>, 
    throwable: Throwable
) {
    // Indices 0, 1, 2, 3, 4 and 8 yield FailedResult wrapping the throwable; 5, 6 and 7 yield
    // message-based results, and 7 falls back to a fixed text when the message is null.
    val errorResult = when (index) {
        0 -> {
            Log.e("DetailViewModel", "uiState failed", throwable)
            FailedResult(throwable)
        }
        
        7 -> {
            val errorMsg = throwable.message ?: "Unknown error in getFeedbackById()"
            ErrorFailure(errorMsg)
        }
        
        1 -> FailedResult(throwable)
        
        2 -> {
            Log.e("CollectionListViewModel", "collectionRepository.getCollections() failed", throwable)
            FailedResult(throwable)
        }
        
        3 -> FailedResult(throwable)
        
        4 -> FailedResult(throwable)
        
        8 -> {
            Log.e("FilterPanelViewModel", "searchResultState error in  flow", throwable)
            FailedResult(throwable)
        }
        
        5 -> {
            Log.e("DefaultDalriDexRepository", "submitFeedback", throwable)
            ErrorResult(ErrorText.describe(throwable))
        }
        
        6 -> {
            Log.e("QAWithCitationsRepository", "submitFeedback", throwable)
            ErrorState(ErrorText.describe(throwable))
        }
        
        else -> {
            Log.e("ArticleDatabaseProvider", "installOrUpgradeFts", throwable)
            DownloadProgress(
                isComplete = true,
                errorMessage = ErrorText.describe(throwable),
                currentBytes = 0,
                totalBytes = -1
            )
        }
    }
    
    collector.emit(errorResult)
}
