/*
 * Shows search results driven by the filter view model's UI state. onCreate refreshes the filter
 * data and collects uiState while the fragment is resumed. For each state it picks the error,
 * empty or loading view on the StateRecyclerView, submits the matching list to the results
 * adapter, then calls setState. onViewCreated builds that adapter with Glide and two click
 * callbacks, which emit navigation events through SearchViewModel's navigation manager. The
 * collector relies on binding and resultsAdapter already being set, which holds because RESUMED
 * comes after onViewCreated.
 */
package app.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.BaseFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.data.meta.asImageUrl as asImagerUrl
import app.navigation.ImageClickEffect
import app.collection.edit.ResultsAdapter
import app.dialogs.EmitWrapper as EmptyResult
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.screen2.BaseScreen
import app.screen2.ById as ScreenParams
import app.list.ItemAnimator as StateFilterHelper
import app.screen.CollectionParams
import app.screen.CollectionScreen
import app.text.QueryParser
import app.search.filter.SearchViewModel as FilterSearchViewModel
import com.app.R
import com.core.ui.StateRecyclerView
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SearchFragment : BaseFragment(61) {
    private val filterViewModel by viewModels<FilterSearchViewModel>()
    private val searchViewModel by viewModels<SearchViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the
     * destroyed view between those calls.
     */
    private var binding: FragmentSearchBinding? = null
    private lateinit var resultsAdapter: ResultsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data is refreshed once per fragment creation, not on every resume.
        filterViewModel.refreshData()
        lifecycleScope.launch {
            // Collection is cancelled when the fragment leaves RESUMED and restarts on return, so
            // states are only applied while the view exists.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A newer state cancels handling of the previous one.
                filterViewModel.uiState.collectLatest { uiState ->
                    when (uiState) {
                        is FailedResult -> {
                            // The adapter is given an empty list so old results do not show under
                            // the error view.
                            binding!!.resultsList.setErrorView(R.layout.layout_error)
                            resultsAdapter.submit(listOf())
                        }

                        is EmptyResult -> {
                            val items = uiState.data as List<*>
                            // The empty view is registered only for an empty list; a non-empty
                            // list keeps the previous view settings.
                            if (items.isEmpty()) {
                                binding!!.resultsList.setEmptyView(R.layout.layout_empty)
                            }
                            resultsAdapter.submit(items)
                        }

                        LoadingState -> {
                            binding!!.resultsList.setLoadingView(R.layout.layout_loading)
                            resultsAdapter.submit(listOf())
                        }
                    }
                    // Runs after each branch, so the view registered for this state is the one
                    // setState switches to.
                    binding!!.resultsList.setState(uiState as app.dialogs.UiState, false)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding!!.resultsList
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        // The first callback opens a BaseScreen by the item's id. The second opens a
        // CollectionScreen with type 1, the entity id as a string, and the title and definition
        // passed through QueryParser.clean(-1, …). It uses an empty image string when asImagerUrl
        // returns null.
        resultsAdapter = ResultsAdapter(
            Glide.with(this),
            StateFilterHelper(),
            { selectedItem ->
                searchViewModel.navigationManager.emitEvent(
                    ImageClickEffect(
                        BaseScreen(
                        ScreenParams(selectedItem.id)), null)
                )
            },
            { item ->
                searchViewModel.navigationManager.emitEvent(
                ImageClickEffect(
                    CollectionScreen(CollectionParams(
                        type = 1,
                        externalId = item.entityId.toString(),
                        title = QueryParser.clean(-1, item.title),
                        definition = QueryParser.clean(-1, item.shortDefinition),
                        mainImage = item.mainImage.asImagerUrl(searchViewModel.context)?:"",
                        )), null)
            ) }
        )
        // The adapter is attached to the inner RecyclerView before being set on the wrapper.
        resultsAdapter!!.attach(recyclerView.recyclerView)
        recyclerView.setAdapter(resultsAdapter)
        (binding!!.filterPanel as FilterPanelView).setFilerPanelViewData(filterViewModel)
    }
}
