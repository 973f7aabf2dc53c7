package n0

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** The gallery's billing view model comes from the activity's default factory. */
class GalleryViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
