/*
 * Hosts the collections list. The view model's state is collected from onCreate only while the
 * fragment is resumed, and CollectionStateCollector renders each state into the binding and the
 * adapter built in onViewCreated. Row, toolbar and fab actions are ActionClickHandler instances,
 * each picking its action by id. binding, collectionsAdapter and lastState are read and written by
 * the collector and the handlers through the fragment. onDestroyView drops the binding and the
 * remembered state, so a recreated view renders the current state again.
 */
package app.collections.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.BaseFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.R
import com.bumptech.glide.Glide
import app.data.option.CollectionItems as CollectionItem
import app.data.option.CollectionItemsSource
import app.dialogs.UiState
import app.memory.ImageRequestOptions
import app.preload.ItemsHolder
import app.strings.LocalizedStrings
import app.list.ItemAnimator
import app.ui.click.setOnDebouncedClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Список ссылок на списки
 */
@AndroidEntryPoint
class CollectionsFragment : BaseFragment(42) {

    val viewModel: CollectionsViewModel by viewModels()
    var binding: CollectionsFragmentBinding? = null

    @Inject
    lateinit var predefinedCollections: CollectionItemsSource

    @Inject
    lateinit var remoteStrings: LocalizedStrings
    lateinit var collectionsAdapter: CollectionsAdapter

    /** Last rendered state, so that repeated emissions of it are not rendered again. */
    var lastState: WeakReference<UiState> = WeakReference(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started in onCreate, so a single collecting job lives as long as the fragment. Rendering
        // only while resumed keeps it between view creation and view destruction, when binding is
        // set.
        lifecycleScope.launch {
            LifecycleStateCoroutine(this@CollectionsFragment).run()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return CollectionsFragmentBinding.inflate(inflater, container, false).also {
            this.binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing lastState makes the next view render the current state even when it equals the
        // one shown before.
        lastState.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding!!
        // Set up the recycler.
        binding.recycler.run {
            setLayoutManager(
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            val collectionsAdapter = CollectionsAdapter(
                context,
                imageLoader = Glide.with(this@CollectionsFragment),
                animator = ItemAnimator(),
                remoteStrings = remoteStrings,
                predefinedCollections = predefinedCollections,
                onItemSelected = ActionClickHandler(this@CollectionsFragment, 1),
                onCollectionSelected = ActionClickHandler(this@CollectionsFragment, 2),
                onRemoveClicked = ActionClickHandler(this@CollectionsFragment, 3)
            )
            // The holder receives the adapter's current list, which is still empty here, and
            // submitItems keeps its items in step afterwards. The lambda tells it which image
            // source to load for each item.
            collectionsAdapter.itemsHolder = ItemsHolder.attach(
                collectionsAdapter,
                recyclerView,
                collectionsAdapter.items,
                collectionsAdapter.imageLoader,
                8,
                collectionsAdapter.animator,
                ImageRequestOptions(R.drawable.img_placeholder_image, 0, 0, false)
            ) { item -> (item as CollectionItem).imageSource.second }
            this@CollectionsFragment.collectionsAdapter = collectionsAdapter
            setAdapter(collectionsAdapter)
        }

        binding.toolbar.setNavigationOnClickListener {
            viewModel.openCollection(0)
        }

        binding.fab.setOnDebouncedClickListener(ActionClickHandler(this, 0))
    }
}
