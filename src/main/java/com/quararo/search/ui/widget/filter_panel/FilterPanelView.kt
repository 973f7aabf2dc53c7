/*
 * A search filter panel that inflates its own layout, wires its input widgets, and feeds the typed
 * query to a SearchViewModel. Construction resolves the required child views, failing at once if
 * one is missing, and keeps six of them in a FilterPanelBinding for other code.
 * setFilerPanelViewData stores the view model and launches the state collector, the effect
 * collector and, when asked, a focus request on the lifecycle owner found up the view tree.
 * collectState restarts a single tracked search job. When the view is detached, the view model
 * reference is dropped and that tracked job is cancelled.
 */
package com.quararo.search.ui.widget.filter_panel

import app.search.filter.FilterPanelErrorHandler as CoroutineErrorHandler
import app.binding.FilterPanelBinding
import androidx.swiperefreshlayout.widget.CircularProgressDrawable as ChipFactory
import androidx.core.widget.doOnTextChanged
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.click.setOnDebouncedClickListener
import com.app.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.search.filter.FilterEffectCollector
import app.search.filter.SpeechInputClickListener
import app.search.filter.FilterPanelHandler
import app.search.filter.FilterSearchLoader
import app.search.filter.FilterStateCollector
import app.search.filter.SearchFocusRequester
import app.search.filter.SearchViewModel

/**
 * Custom view for the filter panel that contains search chips and a search input.
 */
class FilterPanelView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, defaultInt) {

    @JvmField internal val binding: FilterPanelBinding
    private var collectJob: Job? = null
    internal var filterPanelViewModel: SearchViewModel? = null
    /**
     * Passed as the coroutine context of the job that collectState launches.
     */
    private val lifecycleObserver = CoroutineErrorHandler(this)
    internal val chipFactory = ChipFactory(context)

    init {
        // Inflate the layout and set up the view
        val view = LayoutInflater.from(context).inflate(R.layout.filter_panel, this, false)
        // The layout is inflated against this view without attaching, so its root gets layout
        // params from the XML, and then it is added as the only child here.
        addView(view)

        // Each lookup below throws a NullPointerException that names the missing resource, so the
        // layout and these IDs have to stay in step or construction fails.
        val horizontalScrollView = view.findViewById<HorizontalScrollView>(R.id.hsv_full)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.hsv_full)}")
        val retrySearchMaterialButton = view.findViewById<MaterialButton>(R.id.btnRetrySearch)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.btnRetrySearch)}")
        val materialDivider = view.findViewById<MaterialDivider>(R.id.div)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.div)}")
        val recentSearchChipGroup = view.findViewById<ChipGroup>(R.id.cg_recent_searches)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.cg_recent_searches)}")
        val selectedChipsChipGroup = view.findViewById<ChipGroup>(R.id.cg_selected_chips)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.cg_selected_chips)}")
        val emptyTextView = view.findViewById<TextView>(R.id.chipEmptyText)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.chipEmptyText)}")
        val bottomViewSuggestButton = view.findViewById<Chip>(R.id.btnBottomViewSuggest)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.btnBottomViewSuggest)}")
        val bottomViewFruitsButton = view.findViewById<Chip>(R.id.btnBottomViewFruits)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.btnBottomViewFruits)}")
        val searchByWordEditText = view.findViewById<TextInputEditText>(R.id.searchByWordEditText)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.searchByWordEditText)}")
        val searchByWordTextInputLayout = view.findViewById<TextInputLayout>(R.id.searchByWordTextInputLayout)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.searchByWordTextInputLayout)}")
        val vegetablesSuggestRecyclerView = view.findViewById<RecyclerView>(R.id.rvSuggestList)
            ?: throw NullPointerException("Missing required view with ID: ${context.resources.getResourceName(R.id.rvSuggestList)}")
        // This cast throws if the layout's root element is ever changed to another type.
        val rootView = view as ConstraintLayout

        binding = FilterPanelBinding(retrySearchMaterialButton, recentSearchChipGroup, bottomViewSuggestButton, bottomViewFruitsButton, searchByWordEditText, searchByWordTextInputLayout)

        retrySearchMaterialButton.setOnDebouncedClickListener(
            FilterPanelHandler(this, 0)
        )

        searchByWordTextInputLayout.setEndIconOnClickListener(
            SpeechInputClickListener(this)
        )

        // Every change sends the whole text to the view model, with null text sent as an empty
        // string. Changes made before a view model is set, or after detach, are dropped.
        searchByWordEditText.doOnTextChanged { text, _, _, _ -> filterPanelViewModel?.setQueryText(text?.toString() ?: "") }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared so that later text changes no longer reach the view model.
        filterPanelViewModel = null

        // Only the job from collectState is cancelled here. The coroutines started in
        // setFilerPanelViewData are not tracked and run on the lifecycle owner's scope.
        collectJob?.cancel()
        collectJob = null
    }

    /**
     * Binds the panel to its view model and starts collecting on the view's lifecycle.
     */
    fun setFilerPanelViewData(
        filterPanelViewModel: SearchViewModel
    ) {
        // Stored before the launches, and the focusOnStart check below reads it back through this
        // field.
        this.filterPanelViewModel = filterPanelViewModel

        // Each call launches a new pair of collectors, so calling this twice leaves two of each
        // running. If no lifecycle owner is found up the view tree, neither collector is launched.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
            block = { this@FilterPanelView.FilterStateCollector() }
        )

        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
            block = { this@FilterPanelView.FilterEffectCollector() }
        )

        // The focus request is launched only when focusOnStart is exactly true.
        if (this@FilterPanelView.filterPanelViewModel?.focusOnStart == true) {
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
                block = SearchFocusRequester(
                    this@FilterPanelView, null,
                ) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    companion object {
        /**
         * Passed as defStyleAttr, where 0 means no default style attribute.
         */
        private const val defaultInt = 0

        // Cancels the running search collection and starts a new one on the view's lifecycle owner
        @JvmStatic
        fun FilterPanelView.collectState() {
            // The previous job is cancelled first, so at most one job started here stays tracked.
            collectJob?.cancel(null)
            val lifecycleOwner = findViewTreeLifecycleOwner()
            collectJob = if (lifecycleOwner != null) {
                lifecycleOwner.lifecycleScope.launch(
                    lifecycleObserver,
                    block = { FilterSearchLoader(
                        panel = this@collectState,
                    ) },
                )
            } else {
                // With no lifecycle owner, nothing is launched and collectJob stays null, so
                // cancelling it later does nothing.
                null
            }
        }
    }
}
