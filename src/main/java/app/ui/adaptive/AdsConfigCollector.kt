/*
 * On every ads state it collects, this asks the view model for the banner area.
 */
package app.ui.adaptive

internal class AdsConfigCollector(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.adsManager.get().adsStateFlow.collect { viewModel.showBannerArea() }
    }

}
