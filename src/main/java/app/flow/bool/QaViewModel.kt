package app.flow.bool

import E4.CollectionsLambda
import I4.FlowAdapter
import P4.MappedFlow
import app.navigation.NavigationManager
import app.navigation.ImageClickEffect
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.adapter.CombineTransform
import app.data.pair.QAData
import app.strings.LocalizedStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import app.collection.repository.CombinedFlowLoader
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.SignalEmitter
import app.collection.repository.SyncCollectionItem
import i5.QaRoutes
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * state starts as AdBanner, which the fragment shows as loading; WhileSubscribed(5000) keeps
 * loading alive 5 seconds after the last collector leaves, so a quick re-subscribe does not
 * restart it.
 */
@HiltViewModel
class QaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    val navigationManager: NavigationManager,
    private val remoteConfig: RemoteConfig
) : ViewModel() {

    /**
     * Missing key defaults to false.
     */
    var startQa: Boolean = savedStateHandle.get<Boolean>("start_qa") ?: false

    // UI state built from the stored Q&A entries and the remote config
    val state: StateFlow<QaUiState> =
        Ic.x_2(
            FlowAdapter(
                Ic.s_2.o(
                    Ic.i0_2(
                        Ic.s_2.B(
                            flow(SignalEmitter(repository, null)),
                            CombinedFlowLoader(0, repository, null)
                        ).flowOn(repository.dispatcher),
                        MappedFlow(
                            (remoteConfig as RemoteConfigRepository).initialized,
                            2
                        ),
                        CombineTransform(3, null, 3)
                    )
                ),
                this,
                9
            ),
            CollectionsLambda(this, null, 6)
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdBanner)

    /**
     * Runs in viewModelScope on the repository dispatcher, so leaving the screen does not cancel a
     * confirmed deletion.
     */
    fun deleteQa(qa: QAData) {
        viewModelScope.launch {
            withContext(repository.dispatcher, SyncCollectionItem(qa.question.id, repository, null))
        }
    }

    fun navigateToAddQa() {
        navigationManager.emitEvent(ImageClickEffect(QaRoutes.addQa, null))
    }
}
