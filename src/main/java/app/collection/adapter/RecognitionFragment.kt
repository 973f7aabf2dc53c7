package app.collection.adapter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.databinding.RecognitionBinding
import app.inject.FragmentInjectors
import app.list.ItemAnimator
import app.strings.LocalizedStrings
import app.ui.click.setOnDebouncedClickListener
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.launch

/** Fragment listing photo recognition results. */
class RecognitionFragment : Fragment(), GeneratedComponentManager<Any> {
  /**
   * A [androidx.lifecycle.ViewModelProvider.Factory] that will be used to create this Fragment's view models.
   */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

  /** Holder of the root view binding for the fragment. */
  var binding: RecognitionBinding? = null

  /** Adapter used to display collection items inside the recycler view. */
  internal lateinit var listAdapter: CollectionAdapter

  /** Remote strings provider used for localized adapter labels. */
  lateinit var remoteStrings: LocalizedStrings

  /**
   * This wrapper is returned from getContext. It is created once and then reused.
   */
  private var componentContext: ContextWrapper? = null

  private var contextReady = false

  private val lock = Any()

  /**
   * Creation is synchronized on lock, so it is built only once.
   */
  private val componentManager by lazy(lock) { FragmentComponentManager(this) }

  /**
   * Both onAttach overloads call inject, and this flag makes every call after the first do
   * nothing.
   */
  private var injected = false

  /** Main view model that aggregates UI state for the collection fragment. */
  val viewModel by viewModels<RecognitionViewModel>()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    initializeComponentContext()
    inject()
  }

  /**
   * Initializes the UI once the root view has been created.
   *
   * @param view root view returned by [onCreateView]
   * @param savedInstanceState saved state information if available
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Handlers 0 to 2 go to the adapter, and handler 3 is bound to the results view below.
    // remoteStrings must already be injected in onAttach, or lateinit throws.
    val adapter = CollectionAdapter(Glide.with(this), remoteStrings, ItemAnimator(), ItemActionHandler(0, this), ItemActionHandler(1, this), ItemActionHandler(2, this))
    adapter.attachRecycler(binding!!.recycler)
    listAdapter = adapter
    with(binding!!.recycler) {
      layoutManager = LinearLayoutManager(requireContext())
      this.adapter = adapter
    }

    val owner = viewLifecycleOwner
    // This runs in the view's scope, so it is cancelled in onDestroyView and each new view gets a
    // fresh observer.
    owner.lifecycleScope.launch { LifecycleStateObserver(this@RecognitionFragment).observe() }
    binding!!.results.setOnDebouncedClickListener(ItemActionHandler(3, this))
  }

  /**
   * Inflates the binding for the fragment root view.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = RecognitionBinding.inflate(inflater, container)
    return binding!!.root
  }

  /**
   * Ensures that the cloned layout inflater uses the Hilt-aware fragment context wrapper.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(savedInstanceState)
    // Views inflated with this inflater receive the component context wrapper instead of the plain
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
  }

  /**
   * Releases adapter references from the recycler when the view hierarchy is destroyed.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    // The adapter is detached before the binding is cleared, so the destroyed recycler no longer
    // holds it. From this point render must not run.
    binding!!.recycler.adapter = null
    binding = null
  }

  /**
   * Returns the context wrapper of this fragment or `null` if the fragment hasn't been attached yet.
   */
  override fun getContext(): Context? {
    // Returns null only when there is no base context and contextReady is false. Otherwise it
    // creates the wrapper if needed and returns it.
    return if (super.getContext() == null && !contextReady) {
      null
    } else {
      initializeComponentContext()
      componentContext
    }
  }

  override fun generatedComponent(): Any {
    return componentManager.generatedComponent()
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val contextWrapper = componentContext
    // The check passes when no wrapper exists yet or the existing wrapper belongs to this same
    // activity.
    Preconditions.checkState(
      contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
      "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    )
    initializeComponentContext()
    inject()
  }

  /** Creates the context wrapper the first time it is needed. */
  private fun initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }

  private fun inject() {
    if (!injected) {
      injected = true
      // The cast throws if the fragment component is not a RecognitionFragmentInjector.
      (generatedComponent() as RecognitionFragmentInjector).injectRecognitionFragment(this)
    }
  }
}
