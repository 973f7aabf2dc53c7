/*
 * Holds the link preview screen's state. LinkCollectionLoader writes uiState and params, and the
 * helper functions use the injected repository, analytics launcher and navigation manager.
 * linkInfo is computed from uiState on each read, so it changes whenever uiState does.
 */
package app.linkpreview

import androidx.lifecycle.ViewModel
import app.collection.repository.DefaultCollectionRepository
import app.data.pair.LinkInfoWithWatchInfo
import app.dialogs.UiState
import app.dialogs.EmitWrapper
import app.dialogs.LoadingState
import app.strings.LocalizedStrings
import app.flow2.SingleJobLauncher
import dagger.Lazy as Prop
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
    val remoteStrings: Prop<LocalizedStrings>,
    val navigationManager: NavigationManager
) : ViewModel() {
    /**
     * Starts loading; LinkCollectionLoader moves it to EmitWrapper (loaded) or FailedResult.
     */
    val uiState: MutableStateFlow<UiState> = MutableStateFlow(LoadingState)
    /**
     * Read-only view of uiState for observers.
     */
    val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()


    // The loaded link, or null while nothing has been loaded successfully
    val linkInfo: LinkInfoWithWatchInfo?
        get() = when (uiState.value) {
            is EmitWrapper -> (uiState.value as EmitWrapper).data as LinkInfoWithWatchInfo
            else -> null
        }

    /**
     * Set by LinkCollectionLoader on each emission; the trackers read it, so calling them before
     * the first emission throws UninitializedPropertyAccessException.
     */
    lateinit var params: PreviewParams

}
