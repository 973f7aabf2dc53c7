/*
 * Queues the download for the language held in the view model's state.
 */
package app.dialog3

suspend fun OfflineImagesFragment.enqueueDownloadCoroutine() {
     viewModel.enqueueDownload(viewModel.state.currentLangCode)
}
