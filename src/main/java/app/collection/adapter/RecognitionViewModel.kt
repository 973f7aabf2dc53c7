package app.collection.adapter

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.click.ImageClickEffect
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.EmitAfterSyncFlow
import app.collection.repository.ResultMapper
import app.collections.ui.AwaitInitialized
import app.dispatch.ObserverCallback
import app.flow.TransformingFlow
import app.navigation.NavigationManager
import app.query.TitleQueryCallable
import app.recognition.DetailRecognitionScreen
import app.strings.LocalizedStrings
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlin.jvm.internal.E_2

class RecognitionViewModel(
    savedStateHandle: SavedStateHandle,
  val context: Context,
  val repository: DefaultCollectionRepository,
  val remoteStrings: LocalizedStrings,
  val navigationManager: NavigationManager,
  val remoteConfig: RemoteConfig,
) : ViewModel() {
  /**
   * If the key is missing from the saved state, the value is false.
   */
  var startRecognition: Boolean = savedStateHandle.get<Boolean>("start_recognition") ?: false

  /**
   * UI state flow that turns raw collection items into UI-friendly models.
   */
  val uiState: StateFlow<SyncState>

  init {
    val dao = repository.dalriDexDao
    val titleRows = E_2.t(dao.database.roomDatabase, true, arrayOf("photo_recognition", "entity_classification"), TitleQueryCallable(10))
    // The mapping runs on the DAO's dispatcher, and flowOn moves only the upstream work.
    val titles = TransformingFlow(titleRows, dao, 8).flowOn(dao.dispatcher)
    val withSync = titles.combine(flow(EmitAfterSyncFlow(repository, null)), UiStateCombiner(3, null, 1))
    val recentItems = repository.database.collectionDao().query(-6)
    // All of the combining above this point runs on the repository's IO dispatcher.
    val withRecent = withSync.combine(recentItems, ResultMapper(3, null, 1)).flowOn(repository.ioDispatcher)
    val initialized = AwaitInitialized((remoteConfig as RemoteConfigRepository).isInitialized, 1)
    // Consecutive equal states are dropped here. This relies on the value equality of
    // RecognitionSuccess.
    val states = withRecent.combine(initialized, UiStateCombiner(3, null, 0)).distinctUntilChanged()
    uiState = Ic.x_2(TransformingFlow(states, this, 6), ObserverCallback(this, null, 2))
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SyncLoading)
  }

  fun navigateToNewItem() {
    // New items pass -1 as the id, while taps on existing items pass item.id.
    navigationManager.emitEvent(ImageClickEffect(DetailRecognitionScreen(-1L), null))
  }
}
