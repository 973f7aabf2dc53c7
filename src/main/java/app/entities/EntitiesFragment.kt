/*
 * Shows a paged list of entities that can be searched, sorted with chips and jumped through by
 * letter with a side index, inside a MotionLayout that slides the side index in and out. In the
 * attach callbacks the fragment builds its component context wrapper and picks a main-immediate
 * dispatcher. onCreateView builds the binding, onViewCreated wires the adapter, image preloader,
 * search box and sort chips to the view model, and onCreate starts collectors that run only while
 * the fragment is resumed. Each state that is an EmitWrapper starts one handleResults job, which
 * feeds paging data to the adapter, rebuilds the side index letters and calls transitionAnimate.
 * binding, collectJob and transitionJob are shared across these steps and are cleared in
 * onDestroyView, and transitionJob is also cleared in onPause.
 */
package app.entities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import animation.awaitTransitionEnd
import caching.CacheDefaults
import com.bumptech.glide.Glide
import dagger.hilt.android.flags.FragmentGetContextFix
import com.core.ui.SideIndexView
import com.core.ui.StateRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.internal.GeneratedComponentManager
import app.di.FragmentComponent
import dispatchers.DispatcherProvider as CoroutineDispatcherProvider
import app.memory.ImageRequestOptions
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import app.data.option.TitleArticleWithPictograms
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import android.content.ContextWrapper
import app.entities.CollectionAdapter as EntitiesAdapter
import preload.AdapterPreloadModelProvider
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader as ImagePreloader
import app.ui.scroll.ScrollListener
import com.app.R
import sizing.ViewSizeProvider
import app.dialogs.EmitWrapper
import app.dialogs.UiState
import app.views.ViewFinder as ViewLookup

class EntitiesFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * The viewModels() delegate uses defaultViewModelProviderFactory, which this class overrides
     * below, so the view model is built through the wrapped factory. It is created lazily on first
     * access.
     */
    private val viewModel: EntitiesViewModel by viewModels()
    /**
     * Non-null only from onCreateView to onDestroyView. Every binding!! below relies on running
     * while the view exists.
     */
    private var binding: EntitiesBinding? = null

    /**
     * Assigned in onViewCreated. handleResults and transitionAnimate read it, and they only run
     * from collectors gated on RESUMED, which comes after onViewCreated.
     */
    private lateinit var entitiesAdapter: EntitiesAdapter
    /**
     * Holds the single running handleResults collection. Each new EmitWrapper state cancels it and
     * replaces it.
     */
    private var collectJob: Job? = null
    /**
     * Holds the scroll-to-top watcher started by transitionAnimate(true). It is cancelled on
     * pause, on view destruction, on new paging data, on a side index tap, or by itself once it
     * has scrolled.
     */
    private var transitionJob: Job? = null

    // region Injection boilerplate
    private var componentContext: ContextWrapper? = null
    /**
     * Read once, when the wrapper is first built. When true, getContext keeps returning the
     * wrapper even while super.getContext() is null.
     */
    private var disableGetContextFix = false
    @Volatile
    private var componentHolder: ComponentManager? = null
    private val componentLock = Any()
    /**
     * Set once, on the first attach. handleResults uses it so that transitionAnimate starts at
     * once when the collector is already on the main thread.
     */
    lateinit var mainImmediateDispatcher: CoroutineDispatcher
    private var hostRef: WeakReference<Any> = WeakReference<Any>(null)
    /**
     * Both onAttach overloads can run for one attach, and this flag makes the setup happen only
     * once.
     */
    private var injectionDone = false

    /**
     * Double-checked locking: the manager is created at most once, then every call returns its
     * component.
     */
    override fun generatedComponent(): Any {
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ComponentManager(this)
                }
            }
        }
        return componentHolder!!.generatedComponent()
    }

    /**
     * Only the first call builds the wrapper. Later calls do nothing, so the wrapper stays tied to
     * the first base context.
     */
    private fun ensureComponentManager() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach, and unless disableGetContextFix was set when the wrapper was built, this returns null
        // as a plain Fragment would. Otherwise every caller gets the same wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        ensureComponentManager()
        return componentContext
    }

    /**
     * Wraps the framework's default factory with DefaultViewModelFactories.getFragmentFactory, so
     * viewModels() gets that wrapped factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws if a wrapper already exists and its activity differs from the one now attaching,
        // so a fragment re-attached to another activity fails here instead of keeping a stale
        // context.
        Preconditions.checkState(
            componentContext == null || ComponentManager.findActivity(componentContext!!) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        if (!injectionDone) {
            injectionDone = true
            val _component = generatedComponent() as EntitiesFragmentInjector as FragmentComponent
            mainImmediateDispatcher = CoroutineDispatcherProvider.mainImmediate()
        }
    }

    /**
     * Same one-time setup as the Activity overload, but without the activity check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        if (!injectionDone) {
            injectionDone = true
            val _component = generatedComponent() as EntitiesFragmentInjector as FragmentComponent
            mainImmediateDispatcher = CoroutineDispatcherProvider.mainImmediate()
        }
    }

    /**
     * The screen's view model, for the item actions (ItemActionLambda).
     */
    @JvmName("entitiesViewModel")
    fun getViewModel(): EntitiesViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both collectors are launched in lifecycleScope but gated by repeatOnLifecycle(RESUMED).
        // They restart at each resume and stop at each pause.
        lifecycleScope.launch { collectState() }
        // A letter picked on the side index scrolls the list to its first entity.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Null positions are skipped. The nullable chain makes this a no-op when the
                // binding or its layout manager is missing.
                viewModel.letterPosition.filterNotNull().collect { position ->
                    (binding?.recycler?.recyclerView?.layoutManager as LinearLayoutManager?)
                        ?.scrollToPositionWithOffset(position, 0)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each required child is looked up in turn, and `id` always holds the ID that was checked
        // last. On the first null lookup, `id` still names that view for the error below. Some of
        // these views are only checked for presence and are not kept in the binding.
        val view = inflater.inflate(2131558664, container, false)
        var id = 2131361903
        if (ViewLookup.findChildViewById(2131361903, view) as AppBarLayout? != null) {
            id = 2131362105
            if (ViewLookup.findChildViewById(2131362105, view) as Chip? != null) {
                id = 2131362200
                if (ViewLookup.findChildViewById(2131362200, view) as Chip? != null) {
                    id = 2131362203
                    val search = ViewLookup.findChildViewById(2131362203, view) as TextInputEditText?
                    if (search != null) {
                        id = 2131362204
                        val sortByView = ViewLookup.findChildViewById(2131362204, view) as ChipGroup?
                        if (sortByView != null) {
                            id = 2131362206
                            if (ViewLookup.findChildViewById(2131362206, view) as TextInputLayout? != null) {
                                id = 2131362287
                                if (ViewLookup.findChildViewById(2131362287, view) as LinearLayout? != null) {
                                    id = 2131363024
                                    val recycler = ViewLookup.findChildViewById(2131363024, view) as StateRecyclerView?
                                    if (recycler != null) {
                                        // Throws ClassCastException if the inflated root is not a
                                        // MotionLayout.
                                        val root = view as MotionLayout
                                        id = 2131363119
                                        val sideIndexer = ViewLookup.findChildViewById(2131363119, view) as SideIndexView?
                                        if (sideIndexer != null) {
                                            id = 2131363173
                                            if (ViewLookup.findChildViewById(2131363173, view) as Chip? != null) {
                                                id = 2131363255
                                                val toolbar = ViewLookup.findChildViewById(2131363255, view) as MaterialToolbar?
                                                if (toolbar != null) {
                                                    // The MotionLayout root is passed in two positions.
                                                    // binding.transition, used for state checks and
                                                    // animations, is this same MotionLayout.
                                                    binding = EntitiesBinding(root, search, sortByView, recycler, root, sideIndexer, toolbar)
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if only the toolbar is missing,
        // `id` holds the toolbar's ID and the message carries its resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding and cancelling both jobs keeps later callbacks from touching the
        // destroyed view. entitiesAdapter stays assigned.
        binding = null
        hostRef.clear()
        collectJob?.cancel()
        collectJob = null
        transitionJob?.cancel()
        transitionJob = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val result = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the component context wrapper, so views inflated for this
        // fragment receive that context.
        return result.cloneInContext(ComponentManager.createContextWrapper(result, this))
    }

    override fun onPause() {
        super.onPause()
        // The scroll watcher stops here because the view may not come back. The RESUMED collectors
        // stop on their own at pause.
        transitionJob?.cancel()
        transitionJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe because onCreateView has just set binding.
        binding!!.apply {
            toolbar.apply {
                title = viewModel.args.nameCategory

                setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
            }

            recycler.apply {
                setLayoutManager(LinearLayoutManager(requireContext()))
                // The first callback handles a tap and the second a long press.
                val _adapter = EntitiesAdapter(
                    Glide.with(this@EntitiesFragment),
                    { position, item ->
                        // A tap opens the item's article; the side index:
                        ItemActionLambda(this@EntitiesFragment, 0).invoke(item)
                        // After the tap action, if the layout currently rests in start_hide,
                        // transitionAnimate(false) runs the flyUp transition to its end and then
                        // switches the layout back to start_hide.
                        val currentState = binding!!.transition.currentState
                        when (currentState) {
                            R.id.start_hide -> {
                                // Revert side-index auto-scroll when selecting an item
                                this@EntitiesFragment.lifecycleScope.launch { transitionAnimate(false) }
                            } else -> {}
                        }
                    },
                    { position, item ->
                        ItemActionLambda(this@EntitiesFragment, 1).invoke(item)
                        // Rebinds the pressed row after the action. Returning true marks the long
                        // click as consumed.
                        entitiesAdapter.notifyItemChanged(position)
                        true
                    })

                // Preload entity images ahead of the scroll position
                val sizeProvider = ViewSizeProvider()
                val cachePolicy = CacheDefaults.policy
                // modelSelector casts each item to TitleArticleWithPictograms and preloads its
                // mainImage. A null item gives a null model.
                val options = ImageRequestOptions(2131231202, 2131231320, 156, true)
                val modelSelector = { item: Any? -> (item as TitleArticleWithPictograms?)?.mainImage }
                val modelProvider = AdapterPreloadModelProvider(0)
                modelProvider.adapter = _adapter
                modelProvider.imageLoader = _adapter.imageLoader
                modelProvider.options = options
                modelProvider.modelSelector = modelSelector
                // The context is held weakly, so the provider does not keep the view's context
                // alive.
                modelProvider.contextRef = WeakReference(recyclerView.context)
                // Glide's RecyclerViewPreloader loads images for up to 8 items ahead of the
                // visible ones. It is driven by scroll events through the listener added next.
                val preloader = ImagePreloader(Glide.with(recyclerView.context), modelProvider, sizeProvider, 8)
                recyclerView.addOnScrollListener(ScrollListener(preloader, 0))

                entitiesAdapter = _adapter
                setAdapter(_adapter)
                // With no item animator, notifyItemChanged and paging updates rebind rows without
                // change animations.
                recyclerView.itemAnimator = null
            }

            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change sends the whole current text, and this class does no
                    // debouncing.
                    viewModel.setQueryFilter(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // A new sort chip sets the order and then re-sends the current search text, so the
            // filter is applied again under the new order.
            sortByView.setOnCheckedChangeListener { _, checkedId ->
                val tempText = search.text.toString()
                viewModel.setQueryOrder(checkedId)
                viewModel.setQueryFilter(tempText)
            }
        }
    }

    private suspend fun collectState() {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels the block for an older state when a newer one arrives, and
            // states that are not EmitWrapper are ignored. The job launched by resultsCollect is a
            // child of lifecycleScope, not of this block. It keeps running across pause until the
            // next EmitWrapper or onDestroyView.
            viewModel.state.collectLatest { state ->
                when (state) {
                    is EmitWrapper -> {
                        resultsCollect(state)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private suspend fun resultsCollect(state: UiState) {
        // Cancelling before launching keeps at most one handleResults collecting at a time.
        collectJob?.cancel()
        collectJob = lifecycleScope.launch { handleResults(state) }
    }

    private suspend fun handleResults(state: UiState) {
        // Assumes the state is an EmitWrapper whose data is an EntitiesResult. Anything else
        // throws ClassCastException.
        val results = (state as EmitWrapper).data as EntitiesResult
        results.presentFlow.collectLatest { pagingData ->
            if (pagingData != null) {
                // A pending scroll-to-top from earlier data must not act on the new list.
                transitionJob?.cancel()
                entitiesAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)

                binding!!.sideIndexer.apply {
                    // Letters come from the sections in their order. The side index is updated
                    // only when the list differs, so repeated emissions with the same letters skip
                    // the redraw and the animation.
                    val lino = results.sections.map { it.firstLetter }
                    if (data != lino) {
                        data = lino.toList()
                        // Short letter lists switch the side index into its compact mode
                        if (lino.size < 20 && !scrollRed)
                            scrollRed = true
                        else if (lino.size >= 20 && scrollRed)
                            scrollRed = false
                        invalidate()
                        val show = !scrollRed
                        this@EntitiesFragment.lifecycleScope.launch(mainImmediateDispatcher) {
                            transitionAnimate(show)
                        }
                    }
                    // The listener is set again on each emission, so it reads the latest sections.
                    // The section index goes to setLetter, and indexOfFirst gives -1 when no
                    // section has that letter.
                    setOnItemClickListener { ch ->
                        viewModel.setLetter(results.sections.indexOfFirst { it.firstLetter == ch })
                        // Stops the scroll-to-top watcher so it cannot override the letter jump.
                        transitionJob?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Runs flyUp toward its start when slide is true and toward its end otherwise, then suspends
     * until the animation finishes. Only after that does it set the next transition. With slide
     * true, it also starts the watcher and sets start_show. With slide false, it sets start_hide,
     * the state the tap handler checks.
     */
    private suspend fun transitionAnimate(slide: Boolean) {
        binding!!.transition.apply {
            setTransition(R.id.flyUp)
            if (slide) transitionToStart()
            else transitionToEnd()
            awaitTransitionEnd(this)
            if (slide) {
                transitionJob?.cancel()
                transitionJob = this@EntitiesFragment.lifecycleScope.launch {
                    // Once paging has settled, jump back to the top of the list
                    entitiesAdapter.loadStateFlow.collectLatest { loadStates ->
                        if (loadStates.refresh is LoadState.NotLoading && loadStates.append is LoadState.NotLoading) {
                            if (entitiesAdapter.itemCount > 0) {
                                binding!!.recycler.recyclerView.scrollToPosition(0)
                                // transitionJob refers to this coroutine, so cancelling it ends
                                // the watch after the first successful scroll.
                                transitionJob?.cancel()
                            }
                            else {
                                (binding!!.recycler.recyclerView.layoutManager as LinearLayoutManager)
                                    .scrollToPositionWithOffset(entitiesAdapter.itemCount - 1, 0)
                            }
                        }
                    }
                }
                // Changing the transition after the await keeps the running flyUp animation from
                // being replaced midway.
                setTransition(R.id.start_show)
            }
            else {
                setTransition(R.id.start_hide)
            }
        }
    }
}
