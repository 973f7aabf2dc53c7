package k0

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.sylerel.medical.app.R

/** Makes the older Q&A list's model, whose tapped question opens the detail scene of the list's nav graph. */
class QAViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer { QAViewModel { id -> NavHostFragment.findNavController(fragment).navigate(R.id.detail_destination, bundleOf("id" to id)) } }
    }
}
