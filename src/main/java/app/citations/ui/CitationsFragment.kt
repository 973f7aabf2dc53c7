/*
 * Shows a question's details with its citations list and a pictograms bar. The view binding exists
 * only between onCreateView and onDestroyView. onViewCreated starts StateObserver and
 * ItemsObserver, which fill the views from the view model, then wires the recycler and toolbar.
 */
package app.citations.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.citations.CitationsAdapter
import app.ui.BaseFragment
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import databinding.QAFragmentBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CitationsFragment : BaseFragment(51) {

    private var _binding: QAFragmentBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, since _binding is null
     * then.
     */
    val binding get() = _binding!!

    val viewModel: QuestionDetailViewModel by viewModels()

    lateinit var citationsAdapter: CitationsAdapter

    private val errorHandler = loadErrorHandler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QAFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch(errorHandler) {
            // Both collectors run while the view is at least STARTED, are cancelled below it and
            // restart on return. StateObserver reads citationsAdapter, which is assigned below; it
            // is ready because STARTED comes only after onViewCreated returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { StateObserver(this@CitationsFragment).observe() }
                launch { ItemsObserver(this@CitationsFragment).observe() }
            }
        }
        val recyclerView = binding.citationsRecycler
        citationsAdapter = CitationsAdapter(Glide.with(this)) { openCitation(it) }
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView.setAdapter(citationsAdapter)
        binding.toolbar.setNavigationOnClickListener { viewModel.navigationManager.navigateBack() }
    }
}
