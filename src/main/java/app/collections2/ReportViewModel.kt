package app.collections2

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.b_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.CoroutineErrorHandler
import app.auth.FeedbackRating
import app.collection.repository.DefaultCollectionRepository
import app.comparisons.StateEquivalence
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.ImageSource
import app.data.meta.Url
import app.flowlambdas.ReportFlowHandler
import app.images.toAssetUrl
import app.images.toResourceUrl
import app.navevents.ImageClickEffect
import app.navigation.NavigationManager
import app.dalridex.ClassificationUiMapper
import app.dalridex.FeedbackRepository
import app.prefs.AppPreferences
import app.screen2.ImageViewerParams
import app.screen2.ImageViewerScreen
import app.strings.LocalizedStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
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
     * -1L is the fallback when the saved state has no "recognition_id"; init then skips the
     * initial load.
     */
    val recognitionId: Long = savedStateHandle.get<Long>("recognition_id") ?: -1L
    val eventHandler: CoroutineErrorHandler = CoroutineErrorHandler(this)
    val scope: Mutex = Mutex()
    
    val recognitionIdState: MutableStateFlow<Long> = MutableStateFlow(-1L)
    val uiState: MutableStateFlow<RecognitionUiState> = MutableStateFlow(CitedAnswer)
    val reasonState: MutableStateFlow<FeedbackRating?> = MutableStateFlow(null)
    val reason: StateFlow<FeedbackRating?> = reasonState.asStateFlow()

    init {
        // The flow starts at -1L and only takes the real id here, so collectors may briefly see
        // -1L.
        recognitionIdState.update { recognitionId }
        if (recognitionId != -1L) {
            // The load runs only for a real id. With -1L, state depends only on uiState changes.
            viewModelScope.launch(block = ConsentWaiter(this, null))
        }
    }

    // Screen state derived from the recognition id and the UI state.
    val state = Ic.x_2(
        Ic.s_2.B(
            Ic.s_2.B(
                combine(recognitionIdState, uiState, RecognitionStateCombiner(3, null)),
                RecognitionFlowSuspend(null, this, 0)
            ).distinctUntilChanged(StateEquivalence(4)),
            RecognitionFlowSuspend(null, this, 1)
        ),
        ReportFlowHandler(this, null, 4)
    ).stateIn(viewModelScope, SharingStarted.Lazily, InitialState)

    /**
     * Path resolution runs on the IO dispatcher, so callers may suspend here from the main thread.
     */
    suspend fun resolveImagePath(uri: Uri): String =
        withContext(Dispatchers.IO, ImagePathResolver(this, uri, null))

    fun onEvent(event: b_2) {
        when (event) {
            is ImageSelected -> {
                uiState.update { CitedAnswer }
                viewModelScope.launch(block = SetImagePath(this, event.imageUri, null))
            }
            DismissEvent -> uiState.update { DismissedState }
            is Error -> uiState.update { ErrorResult(event.error) }
            is UiEvent -> {
                uiState.update { ProcessingState }
                // Cancelling before relaunching keeps one processing run at a time. A second
                // UiEvent replaces the first instead of racing it.
                processingJob?.cancel()
                // Failures in this job go to eventHandler, which is passed as the coroutine
                // context.
                processingJob = viewModelScope.launch(eventHandler, block = RecognitionIdCheckSuspend(this, null))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun openImageSource(context: Context, imageSource: ImageSource? = null) {
        // Without an explicit source this falls back to the loaded result's image. Any other
        // state, or a null source, ends the call silently.
        val source = imageSource
            ?: (state.value as? ResultsLoadedState)?.result?.imageSource
            ?: return
        // Unrecognised source types give null and end the call without navigating.
        val resolvedUrl = when (source) {
            is Asset -> source.toAssetUrl()
            is Url -> source.url
            is DrawableResId -> source.toResourceUrl(context)
            else -> null
        } ?: return

        // The viewer gets a one-item list, so the clicked url is also its only image.
        navigationManager.emitEvent(ImageClickEffect(
            ImageViewerScreen(
                ImageViewerParams(
                    imageUrls = listOf(resolvedUrl),
                    clickedImageUrl = resolvedUrl
                )
            ),
            null
        ))
    }
}
