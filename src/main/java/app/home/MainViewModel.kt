/*
 * Builds the main screen's uiState from three source flows: the billing repository's status flow,
 * and two flows derived from the article database state, each paired with its loader's dispatcher.
 * The three flows are merged by CombineTransform and passed through FlowEmitAction. Failures then
 * go to an ErrorEmitter in mode 0, which logs them and emits a FailedResult. FlowFactory.A
 * receives the finished chain together with viewModelScope, SharingStartedConstants.LAZILY and
 * LoadingState.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.db.FtsDatabaseManager
import app.article2.ArticleLoader
import app.billing.BillingRepository
import app.dialogs.LoadingState
import app.flow.ValueFlow
import app.flow.FlowFactory
import app.flow.FlowTransform
import app.flow.JobBoundStateFlow
import app.flow.SharingStartedConstants
import app.flow.TransformingFlow
import app.flow.WrappedFlow
import app.flow2.SingleJobLauncher
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import qa.ArticleRepository

class MainViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
    val navigationManager: NavigationManager,
    articleRepository: ArticleRepository,
    val remoteStrings: LocalizedStrings,
    val analyticsManager: SingleJobLauncher,
    preferencesHelper: ArticleRepository
) : ViewModel() {

    val uiState: JobBoundStateFlow

    init {
        // preferencesHelper.get() must return a BillingRepository, or the cast throws
        // ClassCastException while the ViewModel is being constructed.
        val PreferenceFlow = FlowFactory.g(
            (preferencesHelper.get() as BillingRepository).statusFlow
        )

        val articleLoader = articleRepository.get() as ArticleLoader
        val lVisibleFlow = FlowFactory.v(
            WrappedFlow<Any?>(
                (articleLoader.databaseProvider as FtsDatabaseManager).state,
                articleLoader,
                4
            ),
            articleLoader.dispatcher
        )

        // articleRepository.get() is called again, and this result must also be an ArticleLoader
        // whose databaseProvider is an FtsDatabaseManager, or construction fails on the cast.
        val stateLoader = articleRepository.get() as ArticleLoader
        val LoadingIndicatorState =
            FlowFactory.v(
                FlowFactory.B(
                    ValueFlow((stateLoader.databaseProvider as FtsDatabaseManager).state, 0),
                    FlowTransform(stateLoader, null)
                ), stateLoader.dispatcher
            )

        // The error handler wraps the outermost transform, so a failure in any of the three
        // sources, in the combine or in FlowEmitAction reaches it.
        uiState = FlowFactory.A(
            TransformingFlow(
                TransformingFlow(
                    FlowEmitAction(),
                    WrappedFlow<Any?>(
                        arrayOf<Flow<*>>(PreferenceFlow, lVisibleFlow, LoadingIndicatorState),
                        CombineTransform(4, null)
                    )
                ),
                ErrorEmitter(3, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit
            ),
            viewModelScope,
            SharingStartedConstants.LAZILY,
            LoadingState
        )
    }

}
