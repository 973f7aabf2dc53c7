/*
 * Builds the Q&A screen state for QaFragment and handles deletions and navigation. state loads
 * questions through QaLoadSourcesTask and combines them with the observed collection items through
 * ResultMapper; transformLatest restarts that combination for each upstream value. The loading
 * runs on the repository dispatcher. Nothing is emitted as ServiceLoaded until the remote config
 * reports initialized. Equal consecutive states are dropped and an exception becomes ServiceEmpty.
 * stateIn starts with AdBanner and keeps the upstream running for 5000 ms after the last collector
 * leaves, so a quick view recreation reuses the running work.
 */
package app.flow.bool

import app.navigation.NavigationManager
import app.navigation.ImageClickEffect
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.pair.QAData
import app.strings.LocalizedStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import app.collection.repository.ResultMapper
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.signalEmitter
import app.data.range.QaLoadSourcesTask
import app.collection.repository.SyncCollectionItem
import i5.QaRoutes
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class QaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager,
    private val remoteConfig: RemoteConfig
) : ViewModel() {

    /**
     * Read once from the saved-state key "start_qa" and false when absent. It is a plain field, so
     * clearing it in the state pipeline is not written back to the SavedStateHandle.
     */
    var startQa: Boolean = savedStateHandle.get<Boolean>("start_qa") ?: false

    // UI state built from the stored Q&A entries and the remote config
    val state: StateFlow<QaUiState> =
        flow { signalEmitter(repository) }.transformLatest {
            // The questions of the app language, each with the pictograms of the collections it is in.
            emitAll(QaLoadSourcesTask(repository.qaWithCitationRepository).run().combine(repository.collectionDatabase.collectionDao().observeCollectionItemsAll(-7)) { questions, pictograms -> ResultMapper(0, pictograms as List<Any?>, questions as List<Any?>).map() })
        }.flowOn(repository.dispatcher).combine((remoteConfig as RemoteConfigRepository).initialized.filter { it }) { items, _ -> ServiceLoaded(items as List<QAData>) as QaUiState }
            .distinctUntilChanged()
            // A tab opened to ask a question opens the add screen once; a failure shows the error.
            .onEach { if (startQa) { startQa = false; navigateToAddQa() } }
            .catch { emit(ServiceEmpty) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdBanner)

    /**
     * Runs in viewModelScope, so the deletion continues after the fragment view is gone.
     * SyncCollectionItem is built and invoked on the repository dispatcher. No state is emitted
     * here, so the list changes only when the observed sources emit again.
     */
    fun deleteQa(qa: QAData) {
        viewModelScope.launch {
            withContext(repository.dispatcher) { SyncCollectionItem(qa.question.id, repository)() }
        }
    }

    /**
     * Used both by the fragment's add button and by the startQa check in state.
     */
    fun navigateToAddQa() {
        navigationManager.emitEvent(ImageClickEffect(QaRoutes.addQa, null))
    }
}
