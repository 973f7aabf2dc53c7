/*
 * Restarts the state collector each time the fragment reaches RESUMED and cancels it when the
 * fragment drops below that state.
 */
package premium

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class PremiumLifecycleStarter(private val fragment: PremiumFragment2) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            PremiumStateCollector(fragment).invoke()
        }
    }
}
