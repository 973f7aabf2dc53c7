package app.article

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.repository.DefaultCollectionRepository as CollectionRepository
import app.language.LanguageSyncObserver as FeaturesManager
import app.flow.status.NotificationSetup
import app.flow2.SingleJobLauncher
import app.billing.BillingRepository as PreferencesHelper
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.prefs.AppPreferences2 as AppPreferencesImpl
import app.profile.UserProfileRepository
import app.screen2.ByEntityId
import app.screen2.ById
import app.screen2.ByInnerUrl
import app.screen2.ByName
import app.strings.LocalizedStrings
import errors.errorMessage as getErrorMessage
import app.data.pair.ArticleWithPictograms
import app.dialogs.UiState
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.error.technicalError
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Resolves from saved-state arguments which article to load and picks the matching repository
 * flow. It exposes that flow as a StateFlow of UiState that starts as loading and turns into a
 * data or failure state. It also exposes the text size from preferences. getArticle reads the
 * current state synchronously and always returns an article, using an error placeholder when no
 * data has arrived. Callers elsewhere in the package reach the injected managers and repositories
 * through this class's public properties.
 */
@HiltViewModel
class DetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @param:ApplicationContext val context: Context,
    @param:DefaultDispatcher val defaultDispatcher: CoroutineDispatcher,
    @param:IoDispatcher val ioDispatcher: CoroutineDispatcher,
    val remoteStrings: LocalizedStrings,
    val appPreferences: AppPreferences,
    val featuresManager: Lazy<FeaturesManager>,
    val eventLogger: SingleJobLauncher,
    val analyticsManager: SingleJobLauncher,
    val navigationManager: NavigationManager,
    val collectionRepository: Lazy<CollectionRepository>,
    val preferencesHelper: Lazy<PreferencesHelper>,
    val userProfileRepository: Lazy<UserProfileRepository>,
    val notificationRecommendationHelper: NotificationSetup
) : ViewModel() {

    var isFirstLoad = true
    val uiState: StateFlow<UiState>
    val textSize: StateFlow<Int>

    init {
        // The detail screen can be opened by id, inner url, name or entity id
        val navArgs = when {
            // The keys are tested in this order and the first one present wins. A key that is
            // present but holds null falls back to -1 or an empty string.
            savedStateHandle.contains("detail_by_id") ->
                ById(savedStateHandle.get<Int>("detail_by_id") ?: -1)

            savedStateHandle.contains("detail_by_inner_url") ->
                ByInnerUrl(savedStateHandle.get<String>("detail_by_inner_url") ?: "")

            savedStateHandle.contains("detail_by_name") ->
                ByName(savedStateHandle.get<String>("detail_by_name") ?: "")

            // The recommendation flag defaults to false when its key is absent.
            savedStateHandle.contains("detail_by_entity_id") -> ByEntityId(
                savedStateHandle.get<Int>("detail_by_entity_id") ?: -1,
                savedStateHandle.get<Boolean>("detail_by_entity_id_from_recommendation") ?: false
            )

            else -> ById(-1)
        }

        // Each argument kind maps to exactly one repository query. The repository is created only
        // here, through Lazy.get.
        val articleAssetUrl: Flow<ArticleWithPictograms> = when (navArgs) {
            is ById -> collectionRepository.get().getCollection(navArgs.id)
            is ByInnerUrl -> collectionRepository.get().getCollectionByInnerUrl(navArgs.articleInnerUrl)
            is ByEntityId -> {
                // Only the entity-id route reports a recommendation open. It runs in
                // viewModelScope, so init does not wait for it.
                viewModelScope.launch {
                    notificationRecommendationHelper.onRecommendationOpened()
                }
                collectionRepository.get().getCollectionByEntityId(navArgs.entityId)
            }
            is ByName -> collectionRepository.get().getCollectionByName(navArgs.name)
        }

        // onStart emits LoadingState before any article. catch turns an upstream exception into a
        // single FailedResult, after which the flow ends. Eagerly starts collecting as soon as the
        // view model is built, so uiState.value is meaningful from the start.
        uiState = articleAssetUrl
            .map<ArticleWithPictograms, UiState> { article -> EmitWrapper(article) }
            .onStart { emit(LoadingState) }
            .catch { emit(FailedResult(it)) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, LoadingState)
        // The preferences object is cast to its concrete implementation to reach its font-size
        // StateFlow.
        textSize = (appPreferences as AppPreferencesImpl).fontSizeState as StateFlow<Int>
    }

    /**
     * Never throws for loading or failed states. Those become a technical-error article with an
     * empty pictogram list, and only EmitWrapper yields real data.
     */
    fun getArticle(): ArticleWithPictograms {
        return when(val result = uiState.value) {
            is FailedResult -> technicalError(
                getErrorMessage(result.exception), remoteStrings
            ).toArticle().withPictograms(ArrayList())

            is LoadingState -> technicalError("state is loading", remoteStrings).toArticle().withPictograms(ArrayList())
            is EmitWrapper -> result.data as ArticleWithPictograms
            else -> technicalError("state is loading", remoteStrings).toArticle().withPictograms(ArrayList())
        }
    }

    fun showMessage(message: String) {
        navigationManager.showMessage(message)
    }
}
