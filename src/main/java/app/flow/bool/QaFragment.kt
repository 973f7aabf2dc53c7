/*
 * Shows the stored question-and-answer entries in a vertical list and sends taps, edits and
 * deletions to QaViewModel and its navigation manager. onViewCreated builds a TagAdapter whose
 * callbacks either emit navigation effects or ask for confirmation before deleting. It then
 * collects viewModel.state while the view is started and switches the loading, list, empty and
 * error views for each state. The binding exists only between onCreateView and onDestroyView, and
 * collection follows the view lifecycle, so it stops before the binding is cleared.
 */
package app.flow.bool

import app.screen.CollectionParams
import app.screen.CollectionScreen
import app.ui.BaseFragment
import app.navigation.ImageClickEffect
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import dagger.hilt.android.AndroidEntryPoint
import app.dialogs.ConfirmationLauncher
import app.text.QueryParser
import app.ui.click.setOnDebouncedClickListener
import i5.QaDetailScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class QaFragment : BaseFragment(53) {

    /**
     * Non-null only while the view exists; every binding!! below assumes it runs inside that
     * window.
     */
    private var binding: FragmentQaBinding? = null
    /**
     * A new adapter is created in each onViewCreated, so a recreated view never reuses the adapter
     * of the previous one.
     */
    private lateinit var qaAdapter: TagAdapter

    /**
     * Scoped to the fragment rather than its view, so the view model and its StateFlow survive a
     * view being destroyed and recreated.
     */
    private val viewModel: QaViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentQaBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // An item tap opens the detail screen with the question id as a Long. Edit opens
        // CollectionScreen with the id as a string and with the question and answer passed through
        // QueryParser.truncate with 300. Delete reads the context, child fragment manager, strings
        // and preferences first, then launches ConfirmationLauncher in the view lifecycle scope,
        // so the launch is cancelled if the view is destroyed first; deleteQa is reached only
        // through onConfirm.
        qaAdapter = TagAdapter(
            onItemClick = { qa ->
                viewModel.navigationManager.emitEvent(ImageClickEffect(QaDetailScreen(qa.question.id.toLong()), null))
            },
            onDeleteClick = { qa ->
                val context = requireContext()
                val fragmentManager = childFragmentManager
                val lifecycle = viewLifecycleOwner
                val scope = lifecycle.lifecycleScope
                val title = getString(R.string.are_you_sure_title_question_answer)
                val message = getString(R.string.are_you_sure_msg_question_answer)
                val okButton = getString(R.string.ok_delete)
                val onConfirm = { viewModel.deleteQa(qa) }
                val sharedPreferences = context.getSharedPreferences("dialog_prefs", Context.MODE_PRIVATE)
                // The confirmation dialog is shown on the main thread
                scope.launch(
                    Dispatchers.Main,
                    block = { ConfirmationLauncher(
                        onConfirm,
                        title,
                        message,
                        okButton,
                        "delete_qa_confirmation_key",
                        fragmentManager,
                        sharedPreferences,
                    ).confirm() }
                )
            },
            onEditClick = { item ->
                viewModel.navigationManager.emitEvent(
                    ImageClickEffect(
                        CollectionScreen(
                            CollectionParams(
                                8,
                                item.question.id.toString(),
                                QueryParser.truncate(300, item.question.question),
                                QueryParser.truncate(300, item.question.answer),
                                ""
                            )
                        ),
                        null
                    )
                )
            }
        )

        // The list scrolls vertically and is not reversed, so the first item is at the top.
        binding!!.qaRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding!!.qaRecyclerView.adapter = qaAdapter
        binding!!.addButton.setOnClickListener { viewModel.navigateToAddQa() }
        
        val lifecycle = viewLifecycleOwner
        lifecycle.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view stops and restarts it on start,
            // so binding!! is not reached after onDestroyView; collectLatest drops a render still
            // in progress when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    binding!!.let { b ->
                        when (state) {
                            is AdBanner -> {
                                // Only the loading view stays shown.
                                b.qaRecyclerView.setVisibility(View.GONE)
                                b.emptyView.setVisibility(View.GONE)
                                b.errorView.setVisibility(View.GONE)
                                b.addButton.setVisibility(View.GONE)
                                b.loadingView.setVisibility(View.VISIBLE)
                            }
                            is ServiceLoaded -> {
                                // A loaded state always shows the list and the add button,
                                // including when the list is empty.
                                b.loadingView.setVisibility(View.GONE)
                                b.emptyView.setVisibility(View.GONE)
                                b.errorView.setVisibility(View.GONE)
                                b.addButton.setVisibility(View.VISIBLE)
                                b.qaRecyclerView.setVisibility(View.VISIBLE)

                                // The diff is calculated before the new list is assigned and
                                // dispatched after, so the adapter's change notifications line up
                                // with the items it now holds.
                                val diffResult = DiffUtil.calculateDiff(
                                    QaDiffCallback(qaAdapter, state.items)
                                )
                                qaAdapter.items = state.items
                                diffResult.dispatchUpdatesTo(qaAdapter)

                                // emptyView was hidden above and is shown again only for an empty
                                // list, with the header hidden; a non-empty list shows the header.
                                if (state.items.isEmpty()) {
                                    b.headerView.setVisibility(View.GONE)
                                    b.emptyView.setVisibility(View.VISIBLE)
                                    b.emptyMessage.setText(getString(R.string.no_qa_were_available))
                                } else {
                                    b.headerView.setVisibility(View.VISIBLE)
                                }
                            }
                            is ServiceEmpty -> {
                                // Shows errorView and hides the list, loading, empty and add
                                // views; headerView keeps whatever visibility it had before.
                                b.loadingView.setVisibility(View.GONE)
                                b.emptyView.setVisibility(View.GONE)
                                b.qaRecyclerView.setVisibility(View.GONE)
                                b.addButton.setVisibility(View.GONE)
                                b.errorView.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }
            }
        }

        // Debounced listener on the add button, which opens the add screen through the view model.
        binding!!.addButton.setOnDebouncedClickListener { viewModel.navigateToAddQa() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the RecyclerView release it and its callbacks, which capture
        // this fragment, before the binding reference is dropped.
        binding!!.let { b ->
            b.qaRecyclerView.adapter = null
        }
        binding = null
    }

}
