/*
 * Starts CollectLambda whenever the fragment is resumed and cancels it once the fragment leaves
 * that state, so UI state is collected only while resumed.
 */
package app.linkpreview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class LifecycleLambda(private val fragment: PreviewFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED, CollectLambda(fragment))
    }
}
