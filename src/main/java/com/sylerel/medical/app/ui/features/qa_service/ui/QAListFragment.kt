/*
 * Shows a list of questions in a RecyclerView and switches between the loading, error and list
 * views as the view model's list state changes. The adapter sends item taps and alphabet-title
 * changes back to the view model, so the fragment only wires events and renders state. The binding
 * exists from onCreateView until onDestroyView. State collection runs in the view lifecycle scope,
 * so it pauses below STARTED and ends when the view is destroyed.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import T.QAListBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import k0.QAAdapter
import k0.QAViewModel
import k0.QAViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class QAListFragment : Fragment() {

    /**
     * Nullable so onDestroyView can release the view hierarchy; it is only valid between
     * onCreateView and onDestroyView.
     */
    private var binding: QAListBinding? = null
    /**
     * Created lazily through the factory and scoped to the fragment, so it outlives view
     * recreation.
     */
    private val viewModel by viewModels<QAViewModel>(factoryProducer = QAViewModelFactory(this))
    private lateinit var qaAdapter: QAAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QAListBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each new view.
        qaAdapter = QAAdapter(
            onQAItemPressed = { item -> viewModel.loadAnswer(item) },
            onQAAlphabetChanged = { char -> viewModel.onAlpabheticListTitleChanged(char) },
        )

        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = qaAdapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.provideListState
                .flowWithLifecycle(lifecycle = viewLifecycleOwner.lifecycle)
                .collectLatest {
                    binding!!.progressBar.setVisibility(
                        if (it is QATabState.Loading) View.VISIBLE else View.GONE
                    )
                    binding!!.errorView.setVisibility(
                        if (it is QATabState.Error) View.VISIBLE else View.GONE
                    )
                    binding!!.recyclerView.setVisibility(
                        if (it is QATabState.Content) View.VISIBLE else View.GONE
                    )

                    // Only Content carries questions; in other states the adapter keeps its last
                    // list while the list is hidden.
                    if (it is QATabState.Content) {
                        qaAdapter.submitList(it.questions)
                    }
                }
        }
    }
}
