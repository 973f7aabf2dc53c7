/*
 * Drives a recognition screen. It reads a recognition id from saved state, holds the UI state
 * flows and turns UiEvent objects into state changes through onEvent. Image selection resets to
 * ImagePending and resolves the path, the bare UiEvent starts a cancellable processing job, and
 * errors become ErrorResult. The exposed state combines the id and the UI state, passes them
 * through emitRecognitionEntities and emitRecognitionList, and falls back to ErrorState on
 * failure. openImageSource opens an image viewer for a given image or for the loaded one.
 */
package app.collections2

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.R
import app.auth.FeedbackState
import app.collection.repository.DefaultCollectionRepository
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.ImageSource
import app.data.meta.Url
import app.image.ImageUrlResolver
import app.navigation.ImageClickEffect
import app.navigation.NavigationManager
import app.dalridex.ClassificationUiMapper
import app.dalridex.FeedbackRepository
import app.prefs.AppPreferences
import app.screen2.ImageViewerParams
import app.screen2.ImageViewerScreen
import app.strings.LocalizedStrings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class ReportViewModel(
    savedStateHandle: SavedStateHandle,
    val context: Context,
    val mapper: ClassificationUiMapper,
    val repository: FeedbackRepository,
    val collectionRepository: DefaultCollectionRepository,
    val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager,
    val appPreferences: AppPreferences
) : ViewModel() {

    var selectedImageUri: Uri? = null
    var processingJob: Job? = null
    /**
     * A missing argument gives -1, which means no recognition, so the init block then skips
     * waiting for consent.
     */
    val recognitionId: Long = savedStateHandle.get<Long>("recognition_id") ?: -1L
    val eventHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        Log.e("DetailViewModel", "coroutineExceptionHandler error: ${e.localizedMessage}", e)
        // A cancellation is only logged. Any other failure becomes an Error event, so uiState
        // turns into ErrorResult with the default message.
        if (e !is CancellationException) onEvent(Error(remoteStrings.getDefaultMessage()))
    }
    val scope: Mutex = Mutex()
    
    val recognitionIdState: MutableStateFlow<Long> = MutableStateFlow(-1L)
    val uiState: MutableStateFlow<ImageResult> = MutableStateFlow(ImagePending)
    val reasonState: MutableStateFlow<FeedbackState?> = MutableStateFlow(null)
    val reason: StateFlow<FeedbackState?> = reasonState.asStateFlow()
    /** True from AdLoading (a rewarded ad loads before the recognition) until the next event. */
    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // Seeds the flow that state combines, so the first emission carries the saved id.
        recognitionIdState.update { recognitionId }
        if (recognitionId != -1L) {
            viewModelScope.launch { ConsentWaiter(this@ReportViewModel).waitForConsent() }
        }
    }

    // Screen state derived from the recognition id and the UI state.
    val state = combine(recognitionIdState, uiState) { id, result -> Pair(id, result) }
        .flatMapLatest { flow { emitRecognitionEntities(it, this@ReportViewModel) } }
        .distinctUntilChanged()
        .flatMapLatest { flow<RecognitionState> { emitRecognitionList(it, this@ReportViewModel) } }
        .catch { emit(ErrorState(it.message ?: remoteStrings.getDefaultMessage(), true)) }
        .stateIn(viewModelScope, SharingStarted.Lazily, IdleState)

    /**
     * Runs saveRecognitionPhoto on the IO dispatcher, which keeps the file work off the caller's
     * thread.
     */
    suspend fun resolveImagePath(uri: Uri): String =
        withContext(Dispatchers.IO) { saveRecognitionPhoto(uri) }

    fun onEvent(event: UiEvent) {
        loading.update { event == AdLoading }
        when (event) {
            is ImageSelected -> {
                uiState.update { ImagePending }
                // The state is reset to ImagePending first, and then setImagePath runs in
                // viewModelScope with the selected Uri.
                viewModelScope.launch { setImagePath(event.imageUri) }
            }
            DismissEvent -> uiState.update { DismissedState }
            is Error -> uiState.update { ErrorResult(event.error) }
            AdLoading -> Unit
            is AdFailed -> uiState.update { ErrorResult(event.message) }
            UiEvent -> {
                uiState.update { ProcessingState }
                // The bare UiEvent value, not a subclass, reaches this branch. Cancelling the
                // earlier job means a repeated event restarts checkRecognitionId instead of
                // running two at once, and failures go to eventHandler.
                processingJob?.cancel()
                processingJob = viewModelScope.launch(eventHandler) { checkRecognitionId() }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun openImageSource(context: Context, imageSource: ImageSource? = null) {
        // An explicit imageSource wins. Otherwise the image source of a ResultsLoadedState is
        // used. If neither exists, the method returns without navigating.
        val source = imageSource
            ?: (state.value as? ResultsLoadedState)?.dalriDexUI?.imageSource
            ?: return
        // Only Asset, Url and DrawableResId are resolved. Any other type, or a resolver returning
        // null, ends the call silently.
        val resolvedUrl = when (source) {
            is Asset -> ImageUrlResolver.resolveAsset(source)
            is Url -> source.url
            is DrawableResId -> ImageUrlResolver.resolveDrawable(source, context)
            else -> null
        } ?: return

        // The viewer opens with a one-item list whose selected url is that same item.
        navigationManager.emitEvent(ImageClickEffect(
            ImageViewerScreen(
                ImageViewerParams(
                    imageUrls = listOf(resolvedUrl),
                    selectedUrl = resolvedUrl
                )
            ),
            null
        ))
    }
}
