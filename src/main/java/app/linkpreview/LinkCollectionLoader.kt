/*
 * Loads the link info for params.url and pairs it with the latest watch data. Each pair becomes a
 * flow from withWatchInfo, and each value it emits goes to LoadModelLambda. Any upstream failure
 * is stored as FailedResult in uiState.
 */
package app.linkpreview

import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.data.pair.LinkInfoWithWatchInfo
import app.screen2.PreviewParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

internal suspend fun LinkCollectionLoader(viewModel: LinkPreviewViewModel, params: PreviewParams){
    val colectionsRepository = viewModel.collectionRepository.get()
    val linkInfo = colectionsRepository.getLinkInfo(params.url)
        .combine(colectionsRepository.getLinkWatch()) { linkInfo, linkWatch -> linkInfo to linkWatch }
        .flatMapLatest{(linkInfo,linkWatch) ->
            colectionsRepository.withWatchInfo(linkInfo, linkWatch)
        }
        .flowOn(colectionsRepository.dispatcher)
        .flowOn(viewModel.dispatcher)
        .catch { viewModel.uiState.value = FailedResult(it) }
    // collectLatest cancels the work still running for an older value when a newer one arrives,
    // and errors thrown in this block are not handled by the catch above.
    linkInfo
        .collectLatest{
            // Params are set on every emission, before the call, so any later read of
            // viewModel.params gets the params this load used.
            viewModel.params = params
            (LoadModelLambda(viewModel, params, null) as suspend (LinkInfoWithWatchInfo?) -> Unit)(it)
        }
}
