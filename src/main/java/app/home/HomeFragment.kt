/*
 * Hosts the home screen: the fragment lazily builds its Hilt component manager and context
 * wrapper, inflates and binds its views, wires two item lists and five click targets, and gets
 * MainViewModel through a ViewModelLazy. Injection runs once, on the first attach, after
 * initComponent has built the wrapper. The view binding exists only between onCreateView and
 * onDestroyView. onViewCreated and onDestroyView read it with !!, so they must run inside that
 * window. Clicks and list events go to HomeFragmentCallback instances, each given a different
 * number.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.FragmentHomeBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import com.bumptech.glide.Glide
import app.diffing.ItemDiff
import app.ui.click.setOnDebouncedClickListener
import dagger.hilt.internal.GeneratedComponentManager as ComponentManagerHolder
import app.loading.LoadCallback
import app.preload.ItemsHolder
import app.memory.ImageRequestOptions as PlaceholderStyle
import app.views.ViewFinder
import com.core.ui.StateRecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.search.SearchBar
import kotlinx.coroutines.launch

/**
 * Acts as a component-manager holder, so the generated injector is reached through
 * generatedComponent.
 */
class HomeFragment : Fragment(), ComponentManagerHolder<Any> {
    /**
     * This is the context wrapper, created once by initComponent and returned by getContext.
     */
    var componentContext: FragmentContextWrapper? = null
    /**
     * The value comes from the library's get-context flag. When it is true, getContext still
     * returns the wrapper after the base context is gone.
     */
    var contextReady: Boolean = false

    /**
     * This field is volatile so that the unlocked first check in generatedComponent sees a fully
     * built manager.
     */
    @Volatile
    var generatedComponent: ComponentManager? = null

    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentHomeBinding? = null

    /**
     * [ItemAdapter] of the grid list.
     */
    var categoriesAdapter: ItemAdapter? = null

    /**
     * [ItemAdapter] of the horizontal list.
     */
    var recommendationsAdapter: ItemAdapter? = null

    /**
     * Guards the double-checked creation of generatedComponent.
     */
    val componentLock = Any()
    /**
     * Both onAttach overloads can run for one attach, so this flag limits injection to a single
     * call.
     */
    var injected: Boolean = false
    /**
     * This is not synchronized, because it uses LazyThreadSafetyMode.NONE, so the view model
     * should be read from a single thread.
     */
    val lazyThreadSafetyNone: ViewModelLazy<MainViewModel>

    init {
        val ownerProducer = { this }
        // The owner is this fragment, so the view model lives in the fragment's own store.
        val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as androidx.lifecycle.ViewModelStoreOwner }
        // The store and creation extras come from ViewModelStoreThunk kinds 0 and 1. The factory
        // resolves to this fragment's Hilt-aware defaultViewModelProviderFactory.
        lazyThreadSafetyNone = ViewModelLazy(
            MainViewModel::class,
            ViewModelStoreThunk(viewModelLazy, 0) as () -> ViewModelStore,
            { (viewModelLazy.value as? androidx.lifecycle.HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
            ViewModelStoreThunk(viewModelLazy, 1) as () -> CreationExtras
        )
    }

    /**
     * The unlocked check skips the lock once the manager exists. The locked recheck stops two
     * threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (generatedComponent == null) {
            synchronized(componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = ComponentManager(this)
                }
            }
        }
        return generatedComponent!!.generatedComponent()
    }

    val viewModel: MainViewModel
        get() = lazyThreadSafetyNone.value

    /**
     * Wraps the base context once; later calls do nothing while componentContext is set.
     */
    fun initComponent() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Before attach, this returns null unless the flag allows the wrapper. Otherwise it makes sure
     * the wrapper exists and returns it instead of the base context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        } else {
            initComponent()
            return componentContext
        }
    }

    /**
     * Wraps the base factory with the one from DefaultViewModelFactories; the ViewModelLazy above
     * falls back to this.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    /**
     * The base call can already reach onAttach(Activity), which injects first; the injected flag
     * then skips the second injection here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponent()
        if (!injected) {
            injected = true
            (generatedComponent() as HomeFragment_GeneratedInjector).injectHomeFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coroutine runs ComponentProviderInjector with this fragment, and lifecycleScope
        // cancels it when the lifecycle is destroyed.
        lifecycleScope.launch(block = ComponentProviderInjector(this, null))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(2131558687, container, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = 2131362019
        // Each required view is looked up in turn, and missingId is set before each lookup, so the
        // first view that is missing ends the chain and is the one named in the exception below.
        val firstCard = ViewFinder.findChildViewById(2131362019, view) as MaterialCardView?
        if (firstCard != null) {
            missingId = 2131362021
            val secondCard = ViewFinder.findChildViewById(2131362021, view) as MaterialCardView?
            if (secondCard != null) {
                missingId = 2131362022
                val thirdCard = ViewFinder.findChildViewById(2131362022, view) as MaterialCardView?
                if (thirdCard != null) {
                    missingId = 2131362023
                    val fourthCard = ViewFinder.findChildViewById(2131362023, view) as MaterialCardView?
                    if (fourthCard != null) {
                        missingId = 2131362057
                        if ((ViewFinder.findChildViewById(2131362057, view) as TextView?) != null) {
                            missingId = 2131363016
                            if ((ViewFinder.findChildViewById(2131363016, view) as TextView?) != null) {
                                missingId = 2131363019
                                val contentLayout = ViewFinder.findChildViewById(2131363019, view) as ConstraintLayout?
                                if (contentLayout != null) {
                                    missingId = 2131363021
                                    val categoriesView =
                                        ViewFinder.findChildViewById(2131363021, view) as StateRecyclerView?
                                    if (categoriesView != null) {
                                        missingId = 2131363025
                                        val recommendationsView =
                                            ViewFinder.findChildViewById(2131363025, view) as RecyclerView?
                                        if (recommendationsView != null) {
                                            // The cast requires the layout's root to be a
                                            // NestedScrollView.
                                            val root = view as NestedScrollView
                                            missingId = 2131363074
                                            val searchBar = ViewFinder.findChildViewById(2131363074, view) as SearchBar?
                                            if (searchBar != null) {
                                                binding = FragmentHomeBinding(
                                                    root, firstCard, secondCard, thirdCard, fourthCard,
                                                    contentLayout, categoriesView, recommendationsView, searchBar
                                                )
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
        // Reached only when a lookup returned null; the resource name makes the message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This assumes onCreateView succeeded. Clearing the adapter before dropping the binding
        // means the recommendations list no longer holds it.
        val fragmentHomeBinding = binding!!
        (fragmentHomeBinding.recommendationsView as RecyclerView).setAdapter(null)
        binding = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflaters used by this fragment carry the component-wrapped context, so views inflated
        // here see it.
        val cloneInContext = inflater.cloneInContext(ComponentManager.createContextWrapper(inflater, this))
        return cloneInContext
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val categoriesView = binding!!.categoriesView as StateRecyclerView
        categoriesView.context
        // Categories are shown in a three-column grid.
        categoriesView.setLayoutManager(GridLayoutManager(categoriesView.context, 3))
        // Each adapter gets a Glide request manager tied to this fragment, an ItemDiff and a
        // callback, numbered 6 for categories and 5 for recommendations.
        val categoriesItemAdapter = ItemAdapter(Glide.with(this), ItemDiff(), HomeFragmentCallback(this, 6))
        val recyclerView = categoriesView.recyclerView
        val categoryItems = categoriesItemAdapter.items
        val categoriesPlaceholder = PlaceholderStyle(2131231202, 0, 246, false)
        val categoriesCallback = LoadCallback(10)
        // Links the adapter, its items, load options, target and placeholder style to the inner
        // recycler view; the returned binding is stored on the adapter.
        categoriesItemAdapter.loadBinding = ItemsHolder.attach(
            categoriesItemAdapter, recyclerView, categoryItems, categoriesItemAdapter.loadOptions, 4,
            categoriesItemAdapter.loadTarget, categoriesPlaceholder, categoriesCallback
        )
        categoriesAdapter = categoriesItemAdapter
        categoriesView.setAdapter(categoriesItemAdapter)

        val recyclerView1 = binding!!.recommendationsView as RecyclerView
        recyclerView1.context
        // Recommendations scroll sideways, since orientation 0 is LinearLayoutManager.HORIZONTAL,
        // and the layout is not reversed.
        recyclerView1.setLayoutManager(LinearLayoutManager(recyclerView1.context, 0, false))
        val recommendationsItemAdapter =
            ItemAdapter(Glide.with(this), ItemDiff(), HomeFragmentCallback(this, 5), 0.toByte())
        // This is the same recommendations view as recyclerView1, read again from the binding.
        val preloadView = binding!!.recommendationsView as RecyclerView
        val recommendationItems = recommendationsItemAdapter.items
        val recommendationsPlaceholder = PlaceholderStyle(2131231202, 0, 246, false)
        val recommendationsCallback = LoadCallback(11)
        recommendationsItemAdapter.loadBinding = ItemsHolder.attach(
            recommendationsItemAdapter, preloadView, recommendationItems, recommendationsItemAdapter.loadOptions, 4,
            recommendationsItemAdapter.loadTarget, recommendationsPlaceholder, recommendationsCallback
        )
        recommendationsAdapter = recommendationsItemAdapter
        recyclerView1.setAdapter(recommendationsItemAdapter)

        (binding!!.searchBar as SearchBar).setOnDebouncedClickListener(HomeFragmentCallback(this, 0))
        val cards = binding!!
        (cards.thirdCard as MaterialCardView).setOnDebouncedClickListener(HomeFragmentCallback(this, 1))
        (cards.fourthCard as MaterialCardView).setOnDebouncedClickListener(HomeFragmentCallback(this, 2))
        (cards.secondCard as MaterialCardView).setOnDebouncedClickListener(HomeFragmentCallback(this, 3))
        (cards.firstCard as MaterialCardView).setOnDebouncedClickListener(HomeFragmentCallback(this, 4))

        // Records this screen's class name in the Crashlytics log that accompanies crash reports.
        val screenLog = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
        val simpleName = HomeFragment::class.java.simpleName
        screenLog.log(simpleName)
    }

    /**
     * This older overload is also reached from onAttach(Context) when there is a host activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Fails when the fragment is reattached to an activity other than the one its existing
        // wrapper was built on.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponent()
        if (!injected) {
            injected = true
            (generatedComponent() as HomeFragment_GeneratedInjector).injectHomeFragment(this)
        }
    }
}
