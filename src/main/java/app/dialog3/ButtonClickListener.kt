/*
 * Click handler for the offline-images dialog buttons; its action depends on the type it was built
 * with.
 */
package app.dialog3

import android.view.View
import androidx.lifecycle.lifecycleScope

class ButtonClickListener(
    private val fragment: OfflineImagesFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // BINARY_CHROME_FRAME closes the dialog; any other type value starts the download once the
        // view lifecycle is created.
        when (type) {
            BINARY_CHROME_FRAME -> { fragment.viewModel.navigationManager.navigateBack() }
            else -> fragment.viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                fragment.enqueueDownloadCoroutine()
            }
        }
    }
    companion object {
        const val BINARY_CHROME_FRAME = 0
        const val DECADE_START_YEAR_REGEX = 1
    }
}
