/*
 * Shows a list of collections the user can select: onCreateView inflates the layout and gathers
 * its required children into a binding, then onViewCreated wires the toolbar, adapter and save
 * button and collects the view model's state flow. Each state drives the progress bar, the empty
 * label, an error toast or the adapter's list. Tapping an item toggles its selection in the view
 * model, and saving persists and then navigates back. Because binding is lateinit, onCreateView
 * must complete before onViewCreated or onDestroyView touch it.
 */
package app.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.BaseFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.setOnDebouncedClickListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import com.app.R
import kotlinx.coroutines.launch
import app.views.ViewFinder

@AndroidEntryPoint
class CollectionPickerFragment : BaseFragment(41) {

  private val viewModel by viewModels<CollectionViewModel>()
  /**
   * Built once per fragment instance, so it outlives each view; onDestroyView detaches it. The
   * click callback ignores its second argument and forwards only the item.
   */
  private val adapter = CollectionPickerAdapter { item, _ -> viewModel.toggleSelection(item) }

  private lateinit var binding: CollectionPickerBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
          View {
    val view = inflater.inflate(R.layout.lang_transfer_choose_categories_fragment,
                                container,
                                false)

    // Id of the first required child view that could not be found
    var missingId = R.id.karta
    // Lookups are nested and missingId is advanced just before each one, so on failure it names
    // the first null child; for example, if only the toolbar is absent, missingId is R.id.scrubber
    // when the exception is thrown.
    val recyclerView = ViewFinder.findChildViewById(R.id.karta, view) as RecyclerView?
    if (recyclerView != null) {
      missingId = R.id.ausgewählte_kategorien
      val fab = ViewFinder.findChildViewById(R.id.ausgewählte_kategorien, view) as ExtendedFloatingActionButton?
      if (fab != null) {
        missingId = R.id.leere_karteikarte
        val noItemsLabel = ViewFinder.findChildViewById(R.id.leere_karteikarte, view) as TextView?
        if (noItemsLabel != null) {
          missingId = R.id.lokalisierungsfortschritt
          val progressBar = ViewFinder.findChildViewById(R.id.lokalisierungsfortschritt, view) as ProgressBar?
          if (progressBar != null) {
            missingId = R.id.scrubber
            val toolbar = ViewFinder.findChildViewById(R.id.scrubber, view) as MaterialToolbar?
            if (toolbar != null) {
              // The root must be a ConstraintLayout; any other root type makes this cast throw
              // ClassCastException rather than the NullPointerException below.
              binding = CollectionPickerBinding(view as ConstraintLayout,
                                        recyclerView,
                                        fab,
                                        noItemsLabel,
                                        progressBar,
                                        toolbar)
              return binding.root
            }
          }
        }
      }
    }
    // The resource name is only used to build a readable message for the exception.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(binding.toolbar) {
      title = viewModel.params.title

      setNavigationOnClickListener {
        viewModel.navigationManager.navigateBack()
      }
    }

    with(binding.recyclerView) {
      adapter = this@CollectionPickerFragment.adapter
    }

    // saveLibraries is called before navigateBack in the same click.
    binding.saveButton.setOnDebouncedClickListener {
      viewModel.saveLibraries()
      viewModel.navigationManager.navigateBack()
    }

    // Tied to viewLifecycleOwner, so collection is cancelled when the view is destroyed and
    // binding is not touched afterwards.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.state.collect { uiState: ObjectToCollectionUiState ->
        binding.progressBar.isVisible = uiState.isLoading

        // The empty label appears only when there is an error, no collections and loading has
        // finished.
        binding.noContentLabel.isVisible = uiState.error != null &&
            uiState.collections.isEmpty() &&
            !uiState.isLoading

        // On error the list is not submitted, so the adapter keeps its previous items, and a toast
        // is shown for every emitted state that carries an error.
        if (uiState.error != null) {
          Toast.makeText(requireContext(),
                         uiState.error,
                         Toast.LENGTH_LONG).show()
        } else {
          adapter.submitList(uiState.collections)
        }
      }
    }
  }

  override fun onDestroyView() {
    // Clearing the adapter lets the RecyclerView release it, since the adapter field outlives the
    // view.
    binding.recyclerView.adapter = null
    super.onDestroyView()
  }
}
