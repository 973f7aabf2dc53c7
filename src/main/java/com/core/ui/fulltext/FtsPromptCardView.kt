/*
 * Renders an index-status card (ready, in-progress, busy, error, success, failure or prompt) into
 * one inflated layout and wires its buttons to two caller-supplied handlers. Each call to render
 * first applies spacing for the swipe mode, then resets every listener, the pulse and the success
 * details, and then turns on only what the given state needs. While work is in progress, a small
 * dot pulses through three looping animators. The animators are shared fields, so every start goes
 * through one guard, and every stop, detach or hide cancels them and puts the dot back to its
 * resting look.
 */
package com.core.ui.fulltext

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.soft24hours.directorys.medical.diseasemulti.free.R
import unnamed.ActionHandler
import unnamed.CardState
import unnamed.CardUiState
import unnamed.ClickAction
import unnamed.ErrorState
import unnamed.FailureState
import unnamed.IndeterminateState
import unnamed.ProgressState
import unnamed.PromptState
import unnamed.ReadyState
import unnamed.SuccessState
import unnamed.SwipeMode
import unnamed.onClickOnce
import unnamed.resolveColorAttr

/**
 * Card host that inflates its own layout and is driven wholly by repeated render calls.
 */
internal class FtsPromptCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflate must
     * stay above the findViewById fields or they would not find their views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_fts_prompt_card, this, true)
    }

    /**
     * Each lookup relies on the inflated layout holding a view of that id and type.
     */
    private val cardView: MaterialCardView = findViewById(R.id.ftsPromptCard)
    private val contentLayout: LinearLayout = findViewById(R.id.ftsPromptContent)
    private val iconView: ImageView = findViewById(R.id.ftsPromptIcon)
    private val titleView: TextView = findViewById(R.id.ftsPromptTitle)
    private val subtitleView: TextView = findViewById(R.id.ftsPromptSubtitle)
    private val activityDot: View = findViewById(R.id.ftsPromptActivityDot)
    private val progressIndicator: LinearProgressIndicator = findViewById(R.id.ftsPromptProgress)
    private val primaryButton: MaterialButton = findViewById(R.id.ftsPromptPrimary)
    private val secondaryButton: MaterialButton = findViewById(R.id.ftsPromptSecondary)
    private val closeButton: ImageButton = findViewById(R.id.ftsPromptClose)
    private val successDetails: LinearLayout = findViewById(R.id.ftsSuccessDetails)
    private val indexSizeView: TextView = findViewById(R.id.ftsSuccessIndexSize)
    private val lastUpdateView: TextView = findViewById(R.id.ftsSuccessLastUpdate)
    private val dbVersionView: TextView = findViewById(R.id.ftsSuccessDbVersion)
    private val statusView: TextView = findViewById(R.id.ftsSuccessStatus)

    /**
     * Replaced on every render. The default only matters before the first render.
     */
    private var currentCardState: CardState = CardState(SwipeMode.Swipeable, true)
    /**
     * These three fields are non-null only while a pulse runs. startActivityDotPulse sets them,
     * and stopPulse or the cancel listener clears them.
     */
    private var alphaAnimator: ObjectAnimator? = null
    private var scaleXAnimator: ObjectAnimator? = null
    private var scaleYAnimator: ObjectAnimator? = null
    /**
     * Blocks a second set of infinite animators from stacking on the dot when render runs again in
     * a busy state.
     */
    private var isPulsing = false

    /**
     * Safe to call again and again. onPrimary is bound to whichever action button the state shows,
     * and onSecondary only to the close button, when it is shown.
     */
    fun render(
        state: CardUiState,
        cardState: CardState,
        onPrimary: ActionHandler,
        onSecondary: ActionHandler
    ) {
        currentCardState = cardState

        // SNAPSHOT gives 0 dp side margins, 4 dp vertical margins and 14 dp padding all round.
        // Swipeable gives 12/8 dp margins and 16 dp padding, except 12 dp at the end.
        when (cardState.swipeMode) {
            SwipeMode.SNAPSHOT -> {
                setCardMargins(0, 4)
                contentLayout.setPaddingRelative(14.dpToPx(), 14.dpToPx(), 14.dpToPx(), 14.dpToPx())
                setIconSize()
                cardView.cardElevation = 0.dpToPx().toFloat()
            }

            SwipeMode.Swipeable -> {
                setCardMargins(12, 8)
                contentLayout.setPaddingRelative(16.dpToPx(), 16.dpToPx(), 12.dpToPx(), 16.dpToPx())
                setIconSize()
                cardView.cardElevation = 0.dpToPx().toFloat()
            }
        }

        // Clears handlers from the previous render, so a button hidden in the new state cannot
        // still fire an old handler.
        primaryButton.setOnClickListener(null)
        secondaryButton.setOnClickListener(null)
        closeButton.setOnClickListener(null)

        // Busy and success states never offer a close button
        val showClose = cardState.closable && state !is ProgressState && state !is IndeterminateState && state !is SuccessState

        // Shared reset. Each branch below turns on only its own views, so nothing from the last
        // state leaks through.
        successDetails.visibility = View.GONE
        // Must run before the dot is hidden and before any branch restarts it. Otherwise isPulsing
        // would still be true and the restart would be skipped.
        stopPulse()
        activityDot.visibility = View.GONE

        when (state) {
            is ReadyState -> {
                applyDefaultIcon()
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.GONE

                closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
                secondaryButton.visibility = View.GONE
                primaryButton.visibility = View.VISIBLE
                primaryButton.text = state.actionLabel
                // Each state and button pair passes its own number to ClickAction, 0 to 7 across
                // the branches.
                primaryButton.onClickOnce(ClickAction(0, onPrimary))

                if (showClose) {
                    closeButton.onClickOnce(ClickAction(1, onSecondary))
                }
            }

            is ProgressState -> {
                applyDefaultIcon()
                val progress = state.progress
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.VISIBLE
                // A progress of 0 or below shows a moving bar with no value. For example, 45 gives
                // a determinate bar at 45, while 0 leaves the last value untouched and only
                // animates.
                progressIndicator.isIndeterminate = progress <= 0
                if (progress > 0) progressIndicator.progress = progress

                activityDot.visibility = View.VISIBLE
                // The dot was made visible just above, so the visibility check in the guard
                // passes. The pulse still won't start if the view is not attached.
                startActivityDotPulse()

                closeButton.visibility = View.GONE
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
            }

            is IndeterminateState -> {
                applyDefaultIcon()
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.VISIBLE
                progressIndicator.isIndeterminate = true

                activityDot.visibility = View.VISIBLE
                startActivityDotPulse()

                closeButton.visibility = View.GONE
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
            }

            is ErrorState -> {
                // Error and failure states swap the search icon for an alert icon tinted with the
                // theme's error color.
                iconView.setImageResource(android.R.drawable.ic_dialog_alert)
                iconView.imageTintList = ColorStateList.valueOf(resolveColorAttr(iconView, android.R.attr.colorError))
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.GONE

                closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.text = state.actionLabel
                // The action appears on the secondary-styled button here, yet it still calls
                // onPrimary.
                secondaryButton.onClickOnce(ClickAction(2, onPrimary))

                if (showClose) {
                    closeButton.onClickOnce(ClickAction(3, onSecondary))
                }
            }

            is SuccessState -> {
                applyDefaultIcon()
                titleView.text = state.title
                subtitleView.visibility = View.GONE
                // Success replaces the subtitle with four detail rows and offers no actions at
                // all.
                successDetails.visibility = View.VISIBLE

                indexSizeView.text = state.indexSize
                lastUpdateView.text = state.lastUpdate
                dbVersionView.text = state.dbVersion
                statusView.text = state.status

                progressIndicator.visibility = View.GONE

                closeButton.visibility = View.GONE
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
            }

            is FailureState -> {
                // Same look as the error state, but its action sits on the primary button.
                iconView.setImageResource(android.R.drawable.ic_dialog_alert)
                iconView.imageTintList = ColorStateList.valueOf(resolveColorAttr(iconView, android.R.attr.colorError))
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.GONE

                closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
                secondaryButton.visibility = View.GONE
                primaryButton.visibility = View.VISIBLE
                primaryButton.text = state.actionLabel
                primaryButton.onClickOnce(ClickAction(4, onPrimary))

                if (showClose) {
                    closeButton.onClickOnce(ClickAction(5, onSecondary))
                }
            }

            is PromptState -> {
                applyDefaultIcon()
                titleView.text = state.title
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = state.subtitle

                progressIndicator.visibility = View.GONE

                closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.text = state.actionLabel
                // Same layout as the error state: secondary-styled button calling onPrimary, with
                // close calling onSecondary.
                secondaryButton.onClickOnce(ClickAction(6, onPrimary))

                if (showClose) {
                    closeButton.onClickOnce(ClickAction(7, onSecondary))
                }
            }
        }
    }

    /**
     * Truncates instead of rounding. For example, 14 dp at density 2.625 is 36.75, which gives 36
     * px.
     */
    private fun Int.dpToPx(): Int {
        return (this * resources.displayMetrics.density).toInt()
    }

    /**
     * Resets the icon and tint that error and failure states may have changed. Non-alert states
     * call it first for that reason.
     */
    private fun applyDefaultIcon() {
        iconView.setImageResource(android.R.drawable.ic_menu_search)
        iconView.imageTintList = ColorStateList.valueOf(resolveColorAttr(iconView, android.R.attr.colorPrimary))
    }

    private fun startActivityDotPulse() {
        // Returns early if already pulsing, detached, or if the dot is not shown, so a pulse never
        // runs on a view nobody can see.
        if (isPulsing || !isAttachedToWindow || activityDot.visibility != View.VISIBLE) return
        isPulsing = true

        // Each animator takes 1000 ms one way and reverses forever, so a full dim-and-brighten
        // cycle is 2 s. All three share timing so alpha and scale stay in step.
        alphaAnimator = ObjectAnimator.ofFloat(activityDot, View.ALPHA, 0.3f, 1f).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addListener(PulseListener(this@FtsPromptCardView, PulseType.ALPHA))
            start()
        }

        scaleXAnimator = ObjectAnimator.ofFloat(activityDot, View.SCALE_X, 0.8f, 1.1f).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addListener(PulseListener(this@FtsPromptCardView, PulseType.SCALE_X))
            start()
        }

        scaleYAnimator = ObjectAnimator.ofFloat(activityDot, View.SCALE_Y, 0.8f, 1.1f).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addListener(PulseListener(this@FtsPromptCardView, PulseType.SCALE_Y))
            start()
        }
    }

    /**
     * Cancel fires the PulseListener, which clears the field too. The explicit nulls still cover
     * an animator that was never started.
     */
    private fun stopPulse() {
        isPulsing = false
        alphaAnimator?.cancel()
        scaleXAnimator?.cancel()
        scaleYAnimator?.cancel()
        alphaAnimator = null
        scaleXAnimator = null
        scaleYAnimator = null
        // Puts the dot back to full size and opacity, so a stop partway through a cycle doesn't
        // leave it faded or shrunk.
        activityDot.alpha = 1f
        activityDot.scaleX = 1f
        activityDot.scaleY = 1f
    }

    private fun setCardMargins(hDp: Int, vDp: Int) {
        // The cast requires the card's parent to give it margin-capable layout params. Otherwise
        // it throws ClassCastException. Horizontal margins apply to both sides.
        val params = cardView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(hDp.dpToPx(), vDp.dpToPx(), hDp.dpToPx(), vDp.dpToPx())
        cardView.layoutParams = params
    }

    private fun setIconSize() {
        // Assumes the icon's parent is a LinearLayout. Reassigning layoutParams asks for a new
        // layout pass.
        val params = iconView.layoutParams as LinearLayout.LayoutParams
        params.width = 40.dpToPx()
        params.height = 40.dpToPx()
        iconView.layoutParams = params
    }

    /**
     * Infinite animators would keep running after detach, so they are cancelled before the
     * superclass call.
     */
    override fun onDetachedFromWindow() {
        stopPulse()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reacts only when this view itself is hidden, not when an ancestor changes.
        if (changedView === this && visibility != View.VISIBLE) {
            stopPulse()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Stops the pulse when the whole window goes to the background.
        if (visibility != View.VISIBLE) {
            stopPulse()
        }
    }

    /**
     * Builds a cancel listener that clears only the field matching its animator type. It holds the
     * view reference passed in.
     */
    private fun PulseListener(view: FtsPromptCardView, type: PulseType): android.animation.AnimatorListenerAdapter {
        return object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: android.animation.Animator) {
                when (type) {
                    PulseType.ALPHA -> view.alphaAnimator = null
                    PulseType.SCALE_X -> view.scaleXAnimator = null
                    PulseType.SCALE_Y -> view.scaleYAnimator = null
                }
            }
        }
    }

    /**
     * Tells each cancel listener which animator field it owns.
     */
    private enum class PulseType {
        ALPHA,
        SCALE_X,
        SCALE_Y
    }

    private companion object {
        const val DEFAULT_INDEX = 0
    }
}
