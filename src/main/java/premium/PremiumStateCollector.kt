/*
 * Forwards only EmitWrapper states to the fragment, one at a time, because collect waits for each
 * handleState call to finish.
 */
package premium

import app.dialogs.EmitWrapper

class PremiumStateCollector(private val fragment: PremiumFragment2) {
    suspend operator fun invoke() {
        fragment.viewModel.state.collect { state ->
            if (state is EmitWrapper) {
                fragment.handleState(state)
            }
        }
    }
}
