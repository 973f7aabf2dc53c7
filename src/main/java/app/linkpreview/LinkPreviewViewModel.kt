package app.linkpreview

import androidx.lifecycle.ViewModel
import app.collection.repository.DefaultCollectionRepository
import app.data.pair.LinkInfoWithWatchInfo
import app.dialogs.UiState
import app.flow2.SingleJobLauncher
import app.inject.Prop
import app.navigation.NavigationManager
import app.screen2.PreviewParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LinkPreviewViewModel(
    val dispatcher: CoroutineDispatcher,
    val collectionRepository: Prop<DefaultCollectionRepository>,
    val analyticsManager: SingleJobLauncher,
    val remoteStrings: Prop<*>,
    val navigationManager: NavigationManager
) : ViewModel() {
    /**
     * Starts Idle; LinkCollectionLoader moves it to Success or Failed.
     */
    val uiState: MutableStateFlow<UiState<LinkInfoWithWatchInfo>> = MutableStateFlow(UiState.Idle)
    /**
     * Read-only view of uiState for observers.
     */
    val uiStateFlow: StateFlow<UiState<LinkInfoWithWatchInfo>> = uiState.asStateFlow()


    // The loaded link, or null while nothing has been loaded successfully
    val linkInfo: LinkInfoWithWatchInfo?
        get() = when (uiState.value) {
            is UiState.Idle, is UiState.Failed -> null
            is UiState.Success -> (uiState.value as UiState.Success<LinkInfoWithWatchInfo>).data
        }

    /**
     * Assigned just before each Success; reading it before the first successful load throws.
     */
    lateinit var params: PreviewParams

}
