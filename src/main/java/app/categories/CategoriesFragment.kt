/*
 * Shows a searchable, paged list of subcategories under one parent and opens a tapped category
 * through the view model's navigation manager. Typing and the filter buttons rewrite the view
 * model's query, and the view model answers with UI states. The collector started in onCreate
 * renders each state as loading, list or error views on the recycler. Each list state carries its
 * own paging flow, which one separate job feeds into the adapter. The binding exists from
 * onCreateView to onDestroyView, and states are rendered only while the fragment is resumed, so
 * the binding is set then.
 */
package app.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.UiState
import com.app.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.data.pair.FilterMode
import app.dialogs.LoadingState
import app.ui.BaseFragment

@AndroidEntryPoint
public class CategoriesFragment : BaseFragment(66) {

    private val viewModel: CategoriesViewModel by viewModels()

    private lateinit var categoryAdapter: CategoryAdapter

    /**
     * Set in onCreateView and cleared in onDestroyView; every !! use relies on running inside that
     * window.
     */
    private var binding: CategoriesBinding? = null

    // Collects the paged categories of the current screen data
    private var collectJob: Job? = null

    // Last rendered state, so a repeated state is not rendered again
    private var lastState: WeakReference<UiState> = WeakReference(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.toolbar.apply {
            title = viewModel.args.nameCategory
            setNavigationOnClickListener { viewModel.navigationManager.navigateBack() }
        }

        binding!!.recycler.apply {
            setLayoutManager(LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false,
            ))

            // The adapter is created per view, before any page is submitted, because the state
            // collector only runs once the fragment is resumed.
            categoryAdapter = CategoryAdapter { category ->
                viewModel.navigationManager.openCategory(category)
            }

            setAdapter(categoryAdapter)
        }

        // Each edit copies the current query, so the chosen filter mode is kept; the view model
        // debounces these updates.
        binding!!.searchInput.addTextChangedListener { filter ->
            viewModel.query.value = viewModel.query.value.copy(categoryName = filter.toString())
        }

        binding!!.filterGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.query.value = viewModel.query.value.copy(
                filterType = when (checkedId) {
                    // Only the begins-with button selects prefix matching; any other checked id
                    // falls back to substring matching.
                    R.id.filter_begins_with -> FilterMode.STARTS_WITH
                    else -> FilterMode.CONTAINS
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_categories,
            container,
            false
        )

        this.binding = CategoriesBinding.bind(view)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection starts on resume and stops on pause, so a state is never rendered while
            // the binding is null.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.categories.collectLatest { state ->
                    if (state != lastState.get()) {
                        lastState = WeakReference(state)

                        when (state) {
                            LoadingState -> {
                                binding!!.recycler.setLoadingView(R.layout.item_loading)
                            }
                            is EmitWrapper -> {
                                binding!!.recycler.setEmptyView(R.layout.item_empty)
                                // Cancelling first leaves only the newest query's pages feeding
                                // the adapter, so an older query's pages cannot overwrite newer
                                // results.
                                collectJob?.cancel()
                                collectJob = lifecycleScope.launch {
                                    (state.data as ScreenData).categories.collectLatest { pagingData ->
                                        if (pagingData != null) {
                                            // Null emissions are skipped and the adapter keeps its
                                            // last pages.
                                            categoryAdapter.submitData(
                                                pagingData,
                                            )
                                        }
                                    }
                                }
                            }
                            is FailedResult -> {
                                binding!!.recycler.setErrorView(R.layout.item_error)
                            }
                        }

                        binding!!.recycler.setState(state, true)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing lets the first state after the view is recreated render onto the new binding,
        // even if it equals the last one.
        lastState.clear()
        binding = null

        // Stopping the page collector with the view keeps it from submitting pages after the view
        // is gone.
        collectJob?.cancel()
        collectJob = null
    }
}
