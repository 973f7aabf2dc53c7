/*
 * Runs a screen that takes a photo with the camera or picks an image, shows a progress grid while
 * it is analysed, and then lists the result entities with feedback and share actions.
 * onViewCreated wires the buttons and the results adapter, then collects viewModel.state and
 * viewModel.loading on the view lifecycle. setUiState sends each state to one handler; each
 * handler calls motionLayout.awaitTransition, sets the enabled flags of actionButton, footerButton
 * and secondaryButton, updates the views, and moves motionLayout from its current state to a
 * target state. Results from the camera, permission and content launchers go back to the view
 * model or to ActivityResultHandler. The binding exists only between onCreateView and
 * onDestroyView, so all view work runs in the view lifecycle scope.
 */
package app.collections2

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineExceptionHandler
import app.billing.BillingRepository
import app.ui.click.DebouncedClickListener
import app.data.meta.toImageSource
import app.data.option.CollectionItemsSource
import app.databinding.CollectionBinding
import app.dialogs.ProgressGridAnimatorListener
import app.dialogs.ProgressGridUpdateListener
import app.ui.BaseFragment
import com.app.R
import app.preload.loadImage
import app.memory.ImageRequestOptions
import app.motion.awaitTransition
import com.google.android.material.color.MaterialColors
import app.ui.click.setOnDebouncedClickListener
import android.util.Log
import app.ads2.AdsManager
import app.navigation.NavigationCommand
import app.screen2.BaseScreen
import app.screen2.ByEntityId
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CollectionFragment : BaseFragment(71) {
    /**
     * The viewModels delegate creates the view model lazily on first access and keeps it scoped to
     * this fragment, so it lives on across configuration changes.
     */
    val viewModel by viewModels<ReportViewModel>()
    /**
     * The getter calls Glide.with(this) on every access, which ties each image request to this
     * fragment's lifecycle.
     */
    private val imageLoader: RequestManager get() = Glide.with(this)
    /**
     * Every launch in this class passes this handler, so uncaught failures in the state
     * collectors, the share action and the camera and recognition starts all end up here instead
     * of crashing.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
        Log.e("DetailFragment", "coroutineExceptionHandler error: ${e.localizedMessage}", e)
        // Cancellations are only logged; any other failure shows the default message.
        if (e !is CancellationException) viewModel.onEvent(Error(viewModel.remoteStrings.getDefaultMessage()))
    }
    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, and a property
     * initializer meets that rule. The Boolean grant result goes to ActivityResultHandler kind 0.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        ActivityResultHandler(this, 0).onActivityResult(result)
    }
    @Inject lateinit var preferencesHelper: BillingRepository
    @Inject lateinit var predefinedCollections: CollectionItemsSource
    @Inject lateinit var adsManager: AdsManager
    /**
     * TakePicture reports whether the image was saved to the Uri given at launch. On true the view
     * model's selectedImageUri is sent as ImageSelected. A false result or a null Uri does
     * nothing.
     */
    val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            if (saved) viewModel.selectedImageUri?.let { viewModel.onEvent(ImageSelected(it)) }
        }
    /**
     * GetContent yields a nullable Uri, which is null when the user backs out; it is handed as is
     * to ActivityResultHandler kind 1.
     */
    val documentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
        ActivityResultHandler(this, 1).onActivityResult(result)
    }
    private var _binding: CollectionBinding? = null
    /**
     * Throws a NullPointerException outside the window from onCreateView to onDestroyView;
     * coroutines on viewLifecycleOwner's scope are cancelled with the view, which keeps them
     * inside that window.
     */
    val binding get() = _binding!!
    private lateinit var adapter: ResultsAdapter
    /**
     * Holds the latest job started by recognize, so the next call can cancel it.
     */
    var jobHandle: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = CollectionBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references while the fragment instance may stay
        // alive on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The footer button starts the camera path, and the secondary button opens the content
            // picker limited to image MIME types.
            footerButton.setOnDebouncedClickListener {
                openCamera()
            }
            secondaryButton.setOnDebouncedClickListener {
                documentLauncher.launch("image/*")
            }
            // Results list
            adapter = ResultsAdapter(
                imageLoader,
                viewModel.remoteStrings,
                callbacks = { item ->
                    viewModel.openImageSource(requireContext(), item.entityImage)
                },
                secondaryCallbacks = { item ->
                    viewModel.navigationManager.emitEvent(NavigationCommand(BaseScreen(ByEntityId(item.itemId, false)), null))
                },
                refresher = ResultsRefresher(this@CollectionFragment, 1)
            )
            // A new adapter is built for each view. A row click opens that entity's image through
            // openImageSource, and the secondary click emits a navigation command to BaseScreen
            // keyed by item.itemId.
            recyclerView.setAdapter(adapter)
            // Feedback
            thumbsUpButton.setOnDebouncedClickListener {
                submitFeedback(true)
            }
            thumbsDownButton.setOnDebouncedClickListener {
                submitFeedback(false)
            }
            // Shares the result's text and photo (ShareIntentBuilder).
            whatsappShare.setOnDebouncedClickListener {
                // Launched on the view scope, so sharing is cancelled if the view goes away; its
                // errors reach exceptionHandler.
                viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) { ShareIntentBuilder(this@CollectionFragment).buildAndShare() }
            }
            // Close button
            closeButton.setOnClickListener(DebouncedClickListener(3000) { viewModel.navigationManager.navigateBack() })
            // The toolbar goes back through the back-press dispatcher so that any registered
            // callbacks run, while closeButton calls navigateBack directly behind a
            // DebouncedClickListener with the value 3000.
            toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
        // Observe UI state
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // collectLatest cancels a handler still suspended in awaitTransition when a newer
            // state arrives, so only the latest state is applied. flowWithLifecycle stops
            // collecting below STARTED and collects again on return.
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collectLatest { state ->
                    setUiState(state)
                }
        }
        // Observe loading state
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // Only a true emission acts; false leaves the views as they are.
            viewModel.loading
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collectLatest { loading ->
                    if (loading) {
                        hideProgress()
                    }
                }
        }
        // Observe feedback sending
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            LifecycleStateLauncher(this@CollectionFragment).launch()
        }
    }

    /**
     * Applies a UI state to the views.
     */
    private suspend fun setUiState(state: RecognitionState) {
        // Any state not matched here falls to the empty else branch and leaves the views
        // unchanged.
        when (state) {
            is ErrorState -> {
                updateActionButton(state)
            }
            is ImageLoadedState -> {
                updateFavoriteButton(state)
            }
            is ImageAnalyzeState -> {
                showProgress(state)
            }
            is ResultsLoadedState -> {
                showCollection(state)
            }
            is IdleState -> {
                showIdleState()
            }
            else -> {
            }
        }
    }

    /**
     * The idle state allows a new image from either source but keeps the action button off until
     * an image is loaded.
     */
    private suspend fun showIdleState() {
        with(binding) {
            motionLayout.awaitTransition()
            progressGrid.reset()
            actionButton.isEnabled = false
            footerButton.isEnabled = true
            secondaryButton.isEnabled = true
            // Building the transition from currentState means transitionToEnd always starts from
            // where the layout is now, whichever state it was left in.
            motionLayout.setTransition(motionLayout.currentState, R.id.state_idle)
            motionLayout.transitionToEnd()
        }
    }

    private suspend fun updateActionButton(state: ErrorState) {
        with(binding) {
            motionLayout.awaitTransition()
            progressGrid.reset()
            // Action button
            actionButton.apply {
                // In retry mode the compound drawables are cleared so that a trophy icon set by an
                // earlier state does not stay next to the retry label.
                if (state.buttonRetry) {
                    setText(R.string.action_retry)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    setOnDebouncedClickListener {
                        recognize()
                    }
                } else {
                    setText(R.string.btn_share_premium)
                    val color = MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary)
                    setTextColor(color)
                    val icon =
                        if (!preferencesHelper.refreshPurchases()) {
                            ContextCompat.getDrawable(requireContext(), R.drawable.twemoji_trophy)?.also { drawable ->
                                drawable.setTint(color)
                                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            }
                        } else {
                            null
                        }
                    setIcon(icon)
                    setOnDebouncedClickListener {
                        recognize()
                    }
                }
                // Both branches enable the button, and both call recognize on click.
                isEnabled = true
            }
            footerButton.isEnabled = true
            secondaryButton.isEnabled = true
            // The error text from the state becomes the title.
            titleView.text = state.message
            motionLayout.setTransition(motionLayout.currentState, R.id.state_error)
            motionLayout.transitionToEnd()
        }
    }

    private suspend fun showProgress(state: ImageAnalyzeState) {
        with(binding) {
            motionLayout.awaitTransition()

            // All three buttons stay off while the image is analysed, so no new image or
            // recognition can start until a later state turns them back on.
            actionButton.isEnabled = false
            footerButton.isEnabled = false
            secondaryButton.isEnabled = false
            imageLoader.loadImage(
                state.dalriDexUI.imageSource,
                image,
                ImageRequestOptions(R.drawable.twemoji_frame_with_picture, 0, 0, false)
            )
            motionLayout.setTransition(motionLayout.currentState, R.id.state_progress)
            motionLayout.transitionToEnd()

            progressGrid.apply {
                reset()
                progressAlpha = 0f
                val progressAnimator = ValueAnimator.ofFloat(0f, 1f)
                // The animator runs from 0 to 1 over durationSeconds times 1000 ms; with
                // durationSeconds of 8 that is 8000 ms, and the listeners forward its progress to
                // progressGrid.
                progressAnimator.duration = durationSeconds * 1000L
                progressAnimator.addUpdateListener(ProgressGridUpdateListener(this, 1))
                progressAnimator.addListener(ProgressGridAnimatorListener(this, 0))
                progressAnimator.start()
                // The running animator is stored on progressGrid.
                this.progressAnimator = progressAnimator
            }
        }
    }

    private suspend fun updateFavoriteButton(state: ImageLoadedState) {
        with(binding) {
            motionLayout.awaitTransition()
            progressGrid.reset()
            actionButton.apply {
                isEnabled = true
                // Add premium button icon
                val icon =
                    if (!preferencesHelper.refreshPurchases()) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.twemoji_trophy)
                    } else {
                        null
                    }
                setIcon(icon)
                setText(R.string.btn_share_premium)
                setOnDebouncedClickListener {
                    recognize()
                }
            }

            // Update state
            footerButton.isEnabled = true
            secondaryButton.isEnabled = true
            // Image
            imageLoader.loadImage(state.imageUri.toImageSource(), image, ImageRequestOptions(0, 0, 0, false))
            motionLayout.setTransition(motionLayout.currentState, R.id.state_select_favorite)
            motionLayout.transitionToEnd()
        }
    }

    private suspend fun hideProgress() {
        with(binding) {
            motionLayout.awaitTransition()

            progressGrid.reset()
            actionButton.isEnabled = false
            footerButton.isEnabled = false
            secondaryButton.isEnabled = false

            motionLayout.setTransition(motionLayout.currentState, R.id.state_progress)
            // transitionToState targets state_progress, which is also the end of the transition
            // set just above.
            motionLayout.transitionToState(R.id.state_progress)
        }
    }

    private suspend fun showCollection(state: ResultsLoadedState) {
        with(binding) {
            motionLayout.awaitTransition()
            progressGrid.reset()

            actionButton.isEnabled = false
            footerButton.isEnabled = false
            secondaryButton.isEnabled = false
            // Tapping the result image calls openImageSource with only a context, without an
            // entity image.
            image.setOnDebouncedClickListener {
                viewModel.openImageSource(requireContext())
            }

            val recognitionUI = state.dalriDexUI
            val titleText = recognitionUI.message
            val subtitleText = recognitionUI.improvementSuggestion
            // The toolbar title is taken from the first (best) entity's name. An empty list leaves
            // the previous title in place.
            val toolbarTitle = recognitionUI.entities.firstOrNull()
            toolbarTitle?.let { toolbar.title = it.name }

            // first throws NoSuchElementException when no predefined item has id -6; inside the
            // state collector that reaches exceptionHandler.
            val collectionName = predefinedCollections.buildCollectionItems().first { it.id == -6 }.imageSource.first
            // Pictograms other than the predefined collection's one
            val existingNames = recognitionUI.pictograms
                .filter { it != collectionName }
            // Populate results
            adapter.apply {
                items = recognitionUI.entities
                // Example: pictograms [A, B], where A equals collectionName, gives pendingStrings
                // [B].
                pendingStrings = existingNames
                // notifyDataSetChanged rebinds every row, because both lists are replaced as a
                // whole.
                notifyDataSetChanged()
            }

            // Set subtitle view visibility and text
            val visibleState =
                if (!subtitleText.isNullOrEmpty()) {
                    // The suggestion takes priority over the message. With a null suggestion and a
                    // non-empty message, the second branch shows the message in colorPrimary with
                    // a check mark and targets state_results. If both are null or empty,
                    // subtitleView is hidden and the target is state_empty.
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = subtitleText
                    val iconColor = MaterialColors.getColor(subtitleView, com.google.android.material.R.attr.colorError)
                    subtitleView.setTextColor(iconColor)
                    // Add warning icon
                    ContextCompat.getDrawable(requireContext(), R.drawable.twemoji_warning)?.let { icon ->
                        icon.setTint(iconColor)
                        subtitleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    }
                    R.id.state_results
                } else if (!titleText.isNullOrEmpty()) {
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = titleText
                    val themedColor = MaterialColors.getColor(subtitleView, com.google.android.material.R.attr.colorPrimary)
                    subtitleView.setTextColor(themedColor)
                    // Add checkmark icon
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_mark)?.let { icon ->
                        icon.setTint(themedColor)
                        subtitleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    }
                    R.id.state_results
                } else {
                    subtitleView.visibility = View.GONE
                    R.id.state_empty
                }
            // Update image
            imageLoader.loadImage(
                recognitionUI.imageSource,
                image,
                ImageRequestOptions(R.drawable.twemoji_frame_with_picture, 0, 0, false)
            )
            // Update state
            if (recognitionUI.userFeedback != null) {
                // Once userFeedback is recorded, the thumbs buttons are hidden and itemsView is
                // shown; while it is null, the thumbs are offered and itemsView is hidden.
                thumbsUpButton.visibility = View.GONE
                thumbsDownButton.visibility = View.GONE
                itemsView.visibility = View.VISIBLE
            } else {
                thumbsUpButton.visibility = View.VISIBLE
                thumbsDownButton.visibility = View.VISIBLE
                itemsView.visibility = View.GONE
            }
            // The target chosen above decides whether the layout ends in state_results or
            // state_empty.
            motionLayout.setTransition(motionLayout.currentState, visibleState)
            motionLayout.transitionToEnd()
        }
    }

    /**
     * Disables the feedback buttons, then sends positive feedback or opens the report dialog.
     */
    private fun submitFeedback(result: Boolean) {
        // Both buttons are disabled before anything is sent, so a second tap cannot submit twice.
        // Dismissing the report dialog without sending enables them again.
        binding.thumbsUpButton.isEnabled = false
        binding.thumbsDownButton.isEnabled = false

        // Positive feedback is sent at once, with no reason, and no dialog is opened.
        if (result) {
            // viewModelScope is tied to the view model rather than the view, so the send continues
            // if the view is destroyed.
            viewModel.viewModelScope.launch {
                viewModel.submitFeedback(true, null, null)
            }
            return
        }
        ReportDialogFragment().apply {
            // The dialog is told this is negative feedback through the thumbsUp argument.
            arguments = bundleOf("taskId" to "", "thumbsUp" to false)
            onDismissCallback = ResultsRefresher(this@CollectionFragment, 0)
            onSubmitCallback = { request ->
                viewModel.viewModelScope.launch {
                    // The reason and the optional details chosen in the dialog are passed on as
                    // negative feedback.
                    viewModel.submitFeedback(false, request.reportReason, request.otherReasonDetails)
                }
            }
        }.show(requireFragmentManager(), "FeedbackDialog")
    }

    /**
     * Opens the camera (LaunchCameraContinuation) when its permission is held, else asks for it;
     * the answer comes back to ActivityResultHandler kind 0.
     */
    private fun openCamera() {
        // 0 equals PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA") == 0) {
            // This runs on the fragment's lifecycleScope rather than the view's, and on the IO
            // dispatcher.
            lifecycleScope.launch(Dispatchers.IO + exceptionHandler, block = LaunchCameraContinuation(this))
        } else {
            // The permission answer comes back through permissionLauncher.
            permissionLauncher.launch("android.permission.CAMERA")
        }
    }

    /**
     * Starts the recognition of the chosen photo, behind a rewarded ad unless purchases are valid
     * (PreferenceCheckCollector); a running start is cancelled first.
     */
    private fun recognize() {
        // Cancelling first keeps at most one recognition start running when the button is tapped
        // again.
        jobHandle?.cancel()
        // The job runs on the view scope, so it is cancelled along with the view.
        jobHandle = viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            PreferenceCheckCollector(this@CollectionFragment).check()
        }
    }
}
