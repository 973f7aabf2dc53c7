package app.citations

import kotlinx.coroutines.Job

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararo.collection.ui.view.CollectionPictogramsBarHorizontal
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.launch

import app.ads.banner.AdBanner
import app.ads.ui.ChoiceDialogFragment
import app.ads2.AdsManager
import com.bumptech.glide.Glide
import app.billing.BillingRepository
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import app.databinding.CitationsBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import kotlinx.coroutines.CoroutineExceptionHandler
import app.focus.FocusListener
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.GeneratedComponentManager
import app.motion.awaitTransition
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import app.views.ViewFinder

class CitationsFragment : Fragment(),
    GeneratedComponentManager<Any> {
    var disposable: Job? = null
    var binding: CitationsBinding? = null
    lateinit var citationsAdapter: CitationsAdapter
    var prefs: AppPreferences? = null
    var featureFlags: LocalizedStrings? = null
    var navigator: AdBanner? = null
    var usageTracker: AdsManager? = null

    val eventHandler = CoroutineExceptionHandler { _, e -> onCoroutineError(e) }

    var loadJob: Job? = null

    val viewModel: AddQuestionViewModel by viewModels()

    var contextWrapper: ContextWrapper? = null

    var contextInjected = false

    @Volatile
    var componentManager: ComponentManager? = null

    val componentLock = Any()

    var injectionDone = false

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Only the first call builds the wrapper and computes contextInjected; later calls keep both
     * unchanged.
     */
    fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The flag is set before the providers are read, so repeated attach callbacks fetch these
     * dependencies only once per instance.
     */
    fun injectOnce() {
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as CitationsFragmentInjector).injectCitationsFragment(this)
        }
    }

    /**
     * The condition holds on first attach, when there is no wrapper yet, or when the existing
     * wrapper unwraps to this same activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectOnce()
    }

    /**
     * AndroidX calls the Activity overload from this one when a host activity exists, so both may
     * run; the guards make the second pass a no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    /**
     * Null only while unattached and contextInjected is false; otherwise callers get the wrapper,
     * built lazily, never the raw host context.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !contextInjected) null else {
            initContextWrapper()
            contextWrapper
        }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each lookup either finds its view or throws through missingView, so the binding never
        // holds a null view.
        val root = inflater.inflate(2131558863, container, false)
        // Views that must be present in the layout although the binding does not keep them are only checked.
        if ((ViewFinder.findChildView(2131361903, root) as AppBarLayout?) == null) missingView(root, 2131361903)
        val citationsHeader = ViewFinder.findChildView(2131362071, root) as TextView?
            ?: missingView(root, 2131362071)
        val authBadge = ViewFinder.findChildView(2131362087, root) as CollectionPictogramsBarHorizontal?
            ?: missingView(root, 2131362087)
        val statusView = ViewFinder.findChildView(2131362216, root) as TextView?
            ?: missingView(root, 2131362216)
        val contentContainer = ViewFinder.findChildView(2131362218, root) as LinearLayout?
            ?: missingView(root, 2131362218)
        val backButton = ViewFinder.findChildView(2131362856, root) as Button?
            ?: missingView(root, 2131362856)
        // The root must be a MotionLayout, or this cast throws; it is passed to the binding twice,
        // as root and as the motion layout.
        val motionLayout = root as MotionLayout
        if ((ViewFinder.findChildView(2131363000, root) as LinearLayout?) == null) missingView(root, 2131363000)
        if ((ViewFinder.findChildView(2131363002, root) as TextView?) == null) missingView(root, 2131363002)
        val editText = ViewFinder.findChildView(2131363004, root) as EditText?
            ?: missingView(root, 2131363004)
        val progressView = ViewFinder.findChildView(2131363005, root) as ScrollView?
            ?: missingView(root, 2131363005)
        if ((ViewFinder.findChildView(2131363006, root) as TextView?) == null) missingView(root, 2131363006)
        if ((ViewFinder.findChildView(2131363007, root) as TextView?) == null) missingView(root, 2131363007)
        if ((ViewFinder.findChildView(2131363008, root) as TextView?) == null) missingView(root, 2131363008)
        if ((ViewFinder.findChildView(2131363009, root) as TextView?) == null) missingView(root, 2131363009)
        if ((ViewFinder.findChildView(2131363010, root) as TextView?) == null) missingView(root, 2131363010)
        if ((ViewFinder.findChildView(2131363011, root) as TextView?) == null) missingView(root, 2131363011)
        val answerView = ViewFinder.findChildView(2131363034, root) as TextView?
            ?: missingView(root, 2131363034)
        if ((ViewFinder.findChildView(2131363035, root) as LinearLayout?) == null) missingView(root, 2131363035)
        val addButton = ViewFinder.findChildView(2131363039, root) as MaterialButton?
            ?: missingView(root, 2131363039)
        val saveButtonV2 = ViewFinder.findChildView(2131363044, root) as MaterialButton?
            ?: missingView(root, 2131363044)
        val list = ViewFinder.findChildView(2131363083, root) as RecyclerView?
            ?: missingView(root, 2131363083)
        val saveButton = ViewFinder.findChildView(2131363094, root) as Button?
            ?: missingView(root, 2131363094)
        val cancelButton = ViewFinder.findChildView(2131363108, root) as Button?
            ?: missingView(root, 2131363108)
        val titleView = ViewFinder.findChildView(2131363189, root) as TextView?
            ?: missingView(root, 2131363189)
        val thumbDownButton = ViewFinder.findChildView(2131363243, root) as MaterialButton?
            ?: missingView(root, 2131363243)
        val thumbUpButton = ViewFinder.findChildView(2131363244, root) as MaterialButton?
            ?: missingView(root, 2131363244)
        val toolbar = ViewFinder.findChildView(2131363255, root) as MaterialToolbar?
            ?: missingView(root, 2131363255)
        binding = CitationsBinding(
            motionLayout,
            citationsHeader,
            authBadge,
            statusView,
            contentContainer,
            backButton,
            motionLayout,
            editText,
            progressView,
            answerView,
            addButton,
            saveButtonV2,
            list,
            saveButton,
            cancelButton,
            titleView,
            thumbDownButton,
            thumbUpButton,
            toolbar
        )
        return motionLayout
    }

    /**
     * Returning Nothing lets this sit on the right of an elvis; getResourceName throws if the id
     * is unknown to the root's resources.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Every method below reads binding with !!, so calling one after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared and nulled so a later call here does nothing with the old value.
        disposable?.cancel(null)
        disposable = null
        binding = null
    }

    /**
     * Inflation for this fragment goes through a wrapper around the base inflater rather than the
     * plain host context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseInflater.cloneInContext(
            ComponentManager.createContextWrapper(baseInflater, this)
        )
    }

    /**
     * citationsAdapter is lateinit and assigned below; it must be set before the list uses it and
     * before collectors that reach showCitations start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.toolbar.setNavigationOnClickListener(
            QaClickListener(
                fragment = this,
                type = 2
            )
        )
        b.editText.onFocusChangeListener = FocusListener(b, 2)
        b.saveButton.setOnClickListener(
            { lifecycleScope.launch(eventHandler) { submitQuestionContinuation(b) } }
        )
        b.cancelButton.setOnClickListener(
            QaClickListener(
                fragment = this,
                type = 3
            )
        )
        val multiAdapter = Glide.with(this)
        val voiceCallback = QaFeedbackAction(1, this)
        citationsAdapter = CitationsAdapter(multiAdapter, voiceCallback)
        b.addButton.setOnClickListener(
            QaClickListener(
                fragment = this,
                type = 4
            )
        )
        viewLifecycleOwner.lifecycleScope.launch(eventHandler) {
            checkPreferenceContinuation(b)
        }
        b.backButton.setOnClickListener(
            QaClickListener(
                fragment = this,
                type = 5
            )
        )
        // Every child of the container must be a TextView or the cast throws; only clickable
        // children get a listener, keyed by their index.
        val container = b.contentContainer
        val childCount = container.childCount
        for (pos in 0..<childCount) {
            val child = container.getChildAt(pos) as TextView
            if (child.isClickable) {
                child.setOnClickListener(
                    QaSuggestionClickListener(b, pos, this)
                )
            }
        }
        b.list.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = citationsAdapter
        }
        // Tied to the view lifecycle, so the job is cancelled when the view is destroyed;
        // eventHandler is passed as the coroutine context.
        viewLifecycleOwner.lifecycleScope.launch(
            eventHandler,
            block = { CollectOnStartAction(
                fragment = this@CitationsFragment
            )() }
        )
    }

    /**
     * All show functions keep this order: awaitTransition, refresh the title, set content, then A
     * with the current state and a target id, then C.
     */
    suspend fun showStatusText(statusText: String, hasError: Boolean) {
        val b = binding!!
        val motionLayout = b.motionLayout
        motionLayout.awaitTransition()
        bindTitle()
        b.statusView.text = statusText
        if (hasError) {
            // hasError only selects which target id is passed.
            motionLayout.setTransition(motionLayout.currentState, 2131362215)
        } else {
            motionLayout.setTransition(motionLayout.currentState, 2131362208)
        }
        motionLayout.transitionToEnd()
    }

    suspend fun showCitations(
        howToEnglish: String,
        citations: ArrayList<*>
    ) {
        val b = binding!!
        val motionLayout = b.motionLayout
        motionLayout.awaitTransition()
        bindTitle()
        b.answerView.text = howToEnglish
        // An empty list hides the header and list, but the adapter still gets the empty list so
        // old items are not kept.
        b.citationsHeader.visibility = if (citations.isEmpty()) View.GONE else View.VISIBLE
        b.list.visibility = if (citations.isEmpty()) View.GONE else View.VISIBLE
        val adapter = citationsAdapter
        adapter.items = citations
        // The whole list is rebound; no per-item change is reported.
        adapter.notifyDataSetChanged()
        motionLayout.setTransition(motionLayout.currentState, 2131363190)
        motionLayout.transitionToEnd()
    }

    suspend fun showEmptyState() {
        val b = binding!!
        val motionLayout = b.motionLayout
        motionLayout.awaitTransition()
        bindTitle()
        motionLayout.setTransition(motionLayout.currentState, 2131363001)
        b.motionLayout.transitionToEnd()
    }

    suspend fun showCompletion() {
        val b = binding!!
        val motionLayout = b.motionLayout
        motionLayout.awaitTransition()
        bindTitle()
        motionLayout.setTransition(motionLayout.currentState, 2131362194)
        b.motionLayout.transitionToEnd()
    }

    fun bindTitle() {
        // With no draft the title keeps its previous text and binding is not touched.
        val draft = viewModel.draft ?: return
        binding!!.titleView.text = draft.question.question
    }

    /**
     * Both buttons are disabled before either path runs and are not re-enabled here, so one tap
     * yields at most one submission.
     */
    fun submitFeedback(thumbsUp: Boolean) {
        val b = binding!!
        b.thumbUpButton.isEnabled = false
        b.thumbDownButton.isEnabled = false
        if (thumbsUp) {
            val vm = viewModel
            // Launched in the view model's scope, so it is not cancelled with this fragment's
            // view.
            vm.viewModelScope.launch(
                block = { FeedbackSubmitter(vm, thumbsUp, null, null).run() }
            )
        } else {
            val dialog = ChoiceDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("taskId", "")
                putBoolean("thumbsUp", false)
            }
            dialog.selectionModel = QaFeedbackAction(0, this)
            dialog.onDismissCallback = QaSubmitCallback(1, this)
            // requireFragmentManager throws if the fragment is not attached.
            dialog.show(requireFragmentManager(), "FeedbackDialog")
        }
    }
}
