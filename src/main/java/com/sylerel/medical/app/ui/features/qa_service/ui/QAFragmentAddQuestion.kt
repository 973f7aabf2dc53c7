/*
 * Drives a question-and-answer screen whose visible states are MotionLayout constraint sets. The
 * suspend methods each wait on awaitReady, reload the draft title from the view model, set a
 * transition from the current state to a target and run it. The binding exists from onCreateView
 * to onDestroyView, and onViewCreated attaches the citations adapter made in onCreateView before
 * it launches the first transition on the view lifecycle scope. Button handlers reset the view
 * model's draft, status and code depending on the current MotionLayout state, and feedback goes to
 * the view model either directly or through a dialog. Two sticky-event handlers consume their
 * event, then either forward its parameters to the view model or open the detail activity.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import T.QAFragmentAddQuestionBinding
import config.RemoteConfigManager
import a0.awaitReady
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylerel.medical.app.R
import com.sylerel.medical.app.events.EventLaunchAds
import com.sylerel.medical.app.events.EventLaunchDetailByEntityId
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.greenrobot.eventbus.Subscribe
import qa.CitationsAdapter
import k0.FeedbackDialog
import k0.QAViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import logging.AppLogger

/**
 * Фрагмент экрана вопроса (QA).
 *
 * Отвечает за:
 * - анимации переходов между состояниями экрана через MotionLayout,
 * - обработку кликов по кнопкам и примерам вопросов,
 * - отправку отзыва об ответе,
 * - открытие detail-экрана по entityId и обработку события показа рекламы через EventBus.
 */
class QAFragmentAddQuestion : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var _binding: QAFragmentAddQuestionBinding? = null
    /**
     * Throws NullPointerException if read outside that window, for example from an event handler
     * that runs after onDestroyView.
     */
    val binding: QAFragmentAddQuestionBinding get() = _binding!!
    /**
     * Registered while the fragment is constructed, because result launchers must be registered
     * before the fragment reaches STARTED. The result callback is empty, so whatever the launched
     * activity returns is ignored.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    /**
     * Scoped to this fragment, so the draft, status and code survive configuration changes but not
     * removal of the fragment.
     */
    val viewModel: QAViewModel by viewModels()
    /**
     * Assigned in onCreateView. Calling updateCitations before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var citationsAdapter: CitationsAdapter

    /** Показывает заголовок вопроса из черновика VM, если он есть. */
    fun showTitle() {
        // With no draft the input keeps whatever text it already has.
        viewModel.draft?.let { binding.questionInput.setText(it.question.title) }
    }

    /** Показывает текст вопроса и анимирует переход к полноэкранному ответу (обычному или по сущности). */
    suspend fun showMessage(question: String, entityBased: Boolean) {
        AppLogger.isLoggable(3)
        binding.apply {
            motionLayout.awaitReady()
            showTitle()
            questionTitle.text = question
            // The flag only picks the target state. True gives
            // questionToQuestionAnswerEntityFullScreen and false gives
            // questionToQuestionAnswerFullScreen, and the cancel and clear buttons treat both as
            // states that hold a draft.
            when  {
                entityBased -> {
                    // Each transition starts from the state the layout is in once awaitReady
                    // returns, so the animation begins from what is on screen.
                    motionLayout.setTransition(motionLayout.currentState, R.id.questionToQuestionAnswerEntityFullScreen)
                }

                else -> {
                    motionLayout.setTransition(motionLayout.currentState, R.id.questionToQuestionAnswerFullScreen)
                }
            }
            motionLayout.transitionToEnd()
        }
    }

    /** Анимирует переход к состоянию «только вопрос». */
    suspend fun hideProgress() {
        AppLogger.isLoggable(3)
        binding.apply {
            motionLayout.awaitReady()
            showTitle()
            // The target is questionOnly, another state in which cancel and clear reset the draft.
            motionLayout.setTransition(motionLayout.currentState, R.id.questionOnly)
            motionLayout.transitionToEnd()
        }
    }

    /** Показывает текст сообщения и список цитат; блок цитат скрывается, если список пуст. */
    suspend fun updateCitations(
        question: String,
        citations: ArrayList<String>
    ) {
        if (AppLogger.isLoggable(3)) binding.motionLayout.currentState
        binding.apply {
            AppLogger.isLoggable(3)
            motionLayout.awaitReady()
            showTitle()
            messageText.text = question
            // Title and list use the same test, so they hide and show together. An empty list
            // leaves only messageText visible.
            citationsTitle.visibility = if (citations.isEmpty()) View.GONE else View.VISIBLE
            citationsList.visibility = if (citations.isEmpty()) View.GONE else View.VISIBLE
            // The list is refilled in place because this adapter instance is the one attached to
            // the RecyclerView in onViewCreated.
            citationsAdapter.run {
                items.clear()
                items.addAll(citations)
                notifyDataSetChanged()
            }
            motionLayout.setTransition(motionLayout.currentState, R.id.questionSendedTransition)
            motionLayout.transitionToEnd()
        }
    }

    /** Анимирует скрытие пустого состояния экрана. */
    suspend fun hideEmptyState() {
        if (AppLogger.isLoggable(3)) binding.motionLayout.currentState
        binding.run {
            motionLayout.awaitReady()
            showTitle()
            // Called once from onViewCreated, so a new view starts by moving to emptyHiden.
            motionLayout.setTransition(motionLayout.currentState, R.id.emptyHiden)
            motionLayout.transitionToEnd()
        }
    }

    /**
     * Отправляет отзыв об ответе.
     * Перед отправкой блокирует кнопки, чтобы исключить повторные нажатия.
     * Положительный отзыв уходит сразу, для отрицательного открывается диалог обратной связи.
     */
    fun submit(isUp: Boolean) {
        AppLogger.isLoggable(3)
        binding.run {
            // Both buttons stay disabled until the dialog's onCancel callback below turns them
            // back on.
            submitButton.isEnabled = false
            cancelButton.isEnabled = false
            when (isUp) {
                // A positive rating is posted with no feedback text.
                true -> viewModel.postFeedback(isUp)
                else -> FeedbackDialog().apply {
                    arguments = Bundle().apply {
                        putString("taskId", "")
                        putBoolean("thumbsUp",  false)
                    }
                    // The dialog's result is posted together with isUp, which is false on this
                    // branch.
                    onSubmit = { result ->
                        viewModel.postFeedback(isUp, result)
                    }
                    onCancel = {
                        submitButton.isEnabled = true
                        cancelButton.isEnabled = true
                    }
                    // Shown on the manager that holds this fragment, not on its child manager as
                    // the rewarded dialog is.
                    show(this@QAFragmentAddQuestion.requireFragmentManager(), "FeedbackDialog")
                }
            }
        }
    }

    /** Создаёт binding экрана и настраивает обработчики кликов. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = QAFragmentAddQuestionBinding.inflate(inflater, container, false)
        _binding = binding
        binding.apply {
            // Gaining focus runs the full-screen input transition to its start, so the layout
            // moves to that transition's start constraint set.
            questionInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    motionLayout.setTransition(motionLayout.currentState, R.id.onlyInputFullScreenTransition)
                    motionLayout.transitionToStart()
                }
            }
            cancelButton.setOnClickListener {
                // The listed states clear the draft, input, status and code, and emptyHiden does
                // nothing. Any other state matches no branch and skips the reset.
                when (motionLayout.currentState) {
                    R.id.questionSendedCitations, R.id.questionSendedCitationsFull, R.id.questionOnly, R.id.questionToQuestionAnswerFullScreen, R.id.questionToQuestionAnswerEntityFullScreen -> {
                        viewModel.clearDraft()
                        questionInput.setText("")
                        viewModel.changeStatus("")
                        viewModel.code = QAFragment.QAFragmentCode.Wait
                    }
                    R.id.emptyHiden -> Unit
                }
                // Runs for every current state, so cancel always ends in emptyShown.
                motionLayout.setTransition(motionLayout.currentState, R.id.emptyShown)
                motionLayout.transitionToEnd()
            }
            // Performs the same reset as cancel but leaves the layout in its current state.
            clearButton.setOnClickListener {
                when (motionLayout.currentState) {
                    R.id.questionSendedCitations, R.id.questionSendedCitationsFull, R.id.questionOnly, R.id.questionToQuestionAnswerFullScreen, R.id.questionToQuestionAnswerEntityFullScreen -> {
                        viewModel.clearDraft()
                        questionInput.setText("")
                        viewModel.changeStatus("")
                        viewModel.code = QAFragment.QAFragmentCode.Wait
                    }
                    R.id.emptyHiden -> Unit
                }
            }
            // Starts empty. updateCitations fills it later.
            citationsAdapter = CitationsAdapter(ArrayList())
            submitButton.setOnClickListener { submit(true) }
            // The ads preference is read once per view, and with ads disabled the attach button
            // gets no listener.
            if (!PreferencesHelper.isAdsDisabled(RemoteConfigManager.appContext())) {
                attachButton.setOnClickListener {
                    // A non-negative iAd value goes back through the activity's back handling. A
                    // negative value shows the rewarded dialog, whose result is put under the
                    // result extra and launched through resultLauncher.
                    if (RemoteConfigManager.iAd() >= 0) {
                        activity?.onBackPressed()
                    } else {
                        RewardedTextDialogFragment { result ->
                            val resultIntent = Intent()
                            resultIntent.putExtra("result", result)
                            this@QAFragmentAddQuestion.resultLauncher.launch(resultIntent)
                        }.run {
                            show(this@QAFragmentAddQuestion.childFragmentManager, "RewardedTextDialogFragment")
                        }
                    }
                }
            }
            backButton.setOnClickListener { activity?.onBackPressed() }
            // Only clickable children get a listener. A child that is not a TextView makes the
            // cast throw ClassCastException.
            for (i in 0 until citationsContainer.childCount) {
                val child = citationsContainer.getChildAt(i) as TextView
                if (child.isClickable) {
                    // Пример вопроса подставляется в поле ввода
                    child.setOnClickListener {
                        // The child is read again by index when clicked, and its text replaces the
                        // input.
                        val example = citationsContainer.getChildAt(i) as TextView
                        questionInput.setText(example.text)
                    }
                }
            }
        }
        return binding.root
    }

    /** Подписка на события EventBus: запуск рекламы и переход к detail-экрану. */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventEventLaunchAds(event: EventLaunchAds) {
        AppLogger.isLoggable(3)
        // Removing the sticky event means it is handled once rather than again on the next
        // registration.
        RemoteConfigManager.ev.removeStickyEvent(EventLaunchAds::class.java)
        // launchWhenStarted holds the broadcast until the fragment is at least STARTED.
        lifecycleScope.launchWhenStarted { viewModel.sendBroadcast(event.params) }
    }

    /**
     * Opens DetailActivity with the event's entityId under item_id. The sticky event is consumed
     * first, so registering again does not reopen the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventEventLaunchDetailByEntityId(event: EventLaunchDetailByEntityId) {
        AppLogger.isLoggable(3)
        RemoteConfigManager.ev.removeStickyEvent(EventLaunchDetailByEntityId::class.java)
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the event arrives.
        startActivity(Intent(requireContext(), DetailActivity::class.java).apply {
            putExtra("item_id", event.entityId)
        })
    }

    /** Регистрация в EventBus действует с onResume до onStop. */
    override fun onResume() { super.onResume(); RemoteConfigManager.register(this) }
    override fun onStop() { super.onStop(); RemoteConfigManager.unregister(this) }

    /** Настраивает список цитат и запускает корутину на время жизни view. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the same adapter instance that updateCitations later refills.
        binding.citationsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = citationsAdapter
        }
        // Uses the view lifecycle scope, so the coroutine is cancelled when this view is destroyed
        // rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch { hideEmptyState() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment itself may
        // stay alive.
        _binding = null
    }
}
