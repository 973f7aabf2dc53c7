/*
 * Passes the view model's helper to the ads loader helper's runPending.
 */
package app.ads2

class RunPendingCoroutine(
    private val viewModel: AdsManager,
) {
    suspend fun run() {
        viewModel.adsLoaderHelper.runPending(viewModel.helper)
    }
}
