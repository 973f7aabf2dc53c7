/*
 * Launches the pending-work runner, then picks a result object by checking in order: Idle, then
 * Error or Empty, then flag, then canRun.
 */
package app.ads2

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultRouterCoroutine(
    private val viewModel: AdsManager,
) {
    suspend fun run(canRun: Boolean, state: RouterState, flag: Boolean): Any {
        val dispatcher = viewModel.backgroundDispatcher
        // Because the launch comes before the checks, pending work runs for every state.
        viewModel.scope.launch(dispatcher) {
            RunPendingCoroutine(viewModel).run()
        }
        if (state == RouterState.Idle) {
            return ComponentProviderInjector
        }
        if (state == RouterState.Error || state == RouterState.Empty) {
            return CitationSource
        }
        if (flag) {
            return FilterParameterType
        }
        if (!canRun) {
            return ComponentInjector
        }
        // LinkType runs only when every earlier check passed.
        withContext(dispatcher) {
            LinkType(viewModel).run()
        }
        return FilterType
    }
}
