package n0

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** The gallery's view models come from the activity's default factory (they take the application). */
class GalleryExtrasViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
