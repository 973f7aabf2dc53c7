package app.collection.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.option.ItemWithPictograms
import app.dialogs.UiState
import app.list.ItemAnimator
import app.memory.ImageRequestOptions
import app.preload.ItemsHolder
import app.ui.BaseFragment
import com.app.R
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * The items of one collection (CollectionItemsScreen): a tap opens an item, a long press offers to
 * open or remove it, its collection icons open the collection picker. The toolbar shows the
 * collection's name and goes back.
 */
class CollectionFragment : BaseFragment(43) {

    private val itemsViewModel: CollectionItemsViewModel by viewModels()

    private var _binding: CollectionFragmentBinding? = null

    /** Set from onCreateView to onDestroyView; the state collector runs only in between. */
    val binding: CollectionFragmentBinding get() = _binding!!

    lateinit var itemsAdapter: CollectionItemsAdapter

    /** Last rendered state, so that repeated emissions of it are not rendered again. */
    var weakHolder: WeakReference<UiState> = WeakReference(null)

    fun getViewModel(): CollectionItemsViewModel = itemsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started once per fragment; it collects only while the fragment is resumed.
        lifecycleScope.launch {
            ResumedLoadLauncher(this@CollectionFragment).run()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CollectionFragmentBinding.inflate(inflater, container).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = itemsViewModel
        binding.stateView.run {
            setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            val adapter = CollectionItemsAdapter(
                requireContext(),
                Glide.with(this@CollectionFragment),
                viewModel.remoteStrings,
                ItemAnimator(),
                itemActionListener = ItemActionListener(this@CollectionFragment, 0),
                itemRemoveListener = ItemActionListener(this@CollectionFragment, 1),
                pictogramsListener = ItemActionListener(this@CollectionFragment, 3)
            )
            adapter.itemsHolder = ItemsHolder.attach(
                adapter,
                recyclerView,
                adapter.items,
                adapter.imageLoader,
                8,
                adapter.animator,
                ImageRequestOptions(R.drawable.ic_collection_placeholder, 0, 0, false)
            ) { item -> (item as ItemWithPictograms).imageSource }
            itemsAdapter = adapter
            setAdapter(adapter)
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.navigationManager.navigateBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view renders the current state even if it equals the last one.
        weakHolder.clear()
        _binding = null
    }
}
