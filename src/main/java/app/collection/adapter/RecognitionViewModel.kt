/*
 * Builds the recognition screen state by combining title rows, a sync signal, recent collection
 * items and remote config readiness into one StateFlow. The state starts as SyncLoading and
 * becomes RecognitionSuccess once every source has emitted and config is initialized. A failure
 * falls back to SyncIdle. Navigation is sent as events through the navigation manager.
 */
package app.collection.adapter

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.ImageClickEffect
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.EmitAfterSyncFlow
import app.collection.repository.ResultMapper
import app.data.option.DalriDexTitleUIWithPictograms as DalriDexTitleWithPictograms
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import app.navigation.NavigationManager
import kotlinx.coroutines.flow.onEach
import app.recognition.DetailRecognitionScreen
import app.strings.LocalizedStrings
import remoteconfig.RemoteConfig
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class RecognitionViewModel(
    savedStateHandle: SavedStateHandle,
  val context: Context,
  val repository: DefaultCollectionRepository,
  val remoteStrings: LocalizedStrings,
  val navigationManager: NavigationManager,
  val remoteConfig: RemoteConfig,
) : ViewModel() {
  /**
   * Read once from saved state and cleared on the first emitted state, so the new-item screen
   * opens at most once per view model.
   */
  var startRecognition: Boolean = savedStateHandle.get<Boolean>("start_recognition") ?: false

  /**
   * UI state flow that turns raw collection items into UI-friendly models.
   */
  val uiState: StateFlow<SyncState>

  init {
    // The title rows are read and mapped on the photo repository's IO dispatcher.
    val titles = repository.dalriDexRepository.observeTitles()
    // combine waits until the sync flow has emitted, so titles are held back until
    // EmitAfterSyncFlow emits. Its value is ignored.
    val withSync = titles.combine(flow { EmitAfterSyncFlow(repository)(this) }) { rows, _ -> rows }
    val recentItems = repository.database.collectionDao().observeCollectionItems(-6)
    val withRecent = withSync.combine(recentItems) { rows, pictograms -> ResultMapper(1, rows, pictograms as List<Any?>).map() }.flowOn(repository.ioDispatcher)
    // Only true values pass, so no state is produced until remote config reports it is
    // initialized.
    val initialized = remoteConfig.initialized.filter { it }
    // distinctUntilChanged relies on RecognitionSuccess equality, so an equal list re-emitted by
    // any source causes no new render.
    val states = withRecent.combine(initialized) { rows, _ -> RecognitionSuccess(rows as List<DalriDexTitleWithPictograms>) as SyncState }.distinctUntilChanged()
    // A screen opened to start a recognition opens the new item once; a failure shows the error.
    uiState = states.onEach { if (startRecognition) { startRecognition = false; navigateToNewItem() } }.catch { emit(SyncIdle) }
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SyncLoading)
  }

  fun navigateToNewItem() {
    navigationManager.emitEvent(ImageClickEffect(DetailRecognitionScreen(-1L), null))
  }
}
