package app.collections2

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/** Opens the share sheet for the intent ShareIntentBuilder built, from the recognition screen. */
class ShareLauncher(private val fragment: CollectionFragment, private val intent: Intent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.startActivity(Intent.createChooser(intent, null))
    }
}
