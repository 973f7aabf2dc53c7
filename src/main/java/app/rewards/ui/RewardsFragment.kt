/*
 * Shows a rewards screen where the user spends an award balance from the injected
 * BillingRepository on option rows, each row keyed by a numeric id (10, 3, 2 or 1). The view
 * binding exists only between onCreateView and onDestroyView. onViewCreated wires the scroll
 * indicator, the option buttons, the close action and the terms link, then runs refreshViews once.
 * refreshViews passes each id and its row's views to updateOptionViews, which sets the title,
 * button, description and check icon from hasAccess and priceOf. A row click calls style with the
 * negated price and then refreshes; the page text runs in updateJob, which showPageText restarts
 * and onDestroyView cancels.
 */
package app.rewards.ui

import app.ui.BaseFragment
import app.R
import app.billing.BillingRepository
import app.flow2.SingleJobLauncher
import app.navigation.NavigationManager
import databinding.FragmentRewardsBinding
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RewardsFragment : BaseFragment(67) {

    @Inject
    lateinit var preferencesHelper: BillingRepository
    @Inject
    lateinit var analyticsManager: SingleJobLauncher
    @Inject
    lateinit var navigationManager: NavigationManager
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Holds the binding only while the view exists: it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var _binding: FragmentRewardsBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, so
     * delayed or suspended code that reads it must run while the view is alive.
     */
    val binding get() = _binding!!
    /**
     * Kept so that showPageText and onDestroyView can cancel the text job, which leaves at most
     * one tracked text job running.
     */
    var updateJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners and lambdas below capture this local copy, so they keep the binding object
        // even after _binding is cleared.
        val binding = this.binding

        binding.rootScrollView.viewTreeObserver?.addOnGlobalLayoutListener(
            ContentLayoutListener(
                binding,
                this
            )
        )

        // Scroll events can arrive after onDestroyView, when the binding getter would throw, so
        // this checks the backing field first.
        binding.rootScrollView.viewTreeObserver?.addOnScrollChangedListener {
            if (_binding != null) updateScrollIndicator()
        }

        // The button stays disabled for the whole coroutine, so repeated taps cannot start a
        // second spend-and-navigate sequence.
        binding.closeAction.setOnClickAction { b ->
            b.isEnabled = false

            lifecycleScope.launch(mainDispatcher) {

                // Picks at most one id to spend on when closing. The ads row takes precedence over
                // the themes row, and a row counts only when its button is visible and hasAccess
                // is false for its id. If both rows are unlocked or hidden, nothing is spent.
                val selectedId = when {
                    binding.disableAdsAction.isVisible && !preferencesHelper.hasAccess(3) -> 3
                    binding.premiumThemesAction.isVisible && !preferencesHelper.hasAccess(10) -> 10
                    else -> null
                }

                // With an id, this waits one second and then calls style with the negated price. A
                // true result navigates to R.id.actionSettings inside runCatching, so a failure
                // there is swallowed. A false result, or no id at all, leads to a plain
                // navigateBack.
                selectedId?.let { id ->
                    delay(1000)
                    val amount = preferencesHelper.priceOf(id)
                    if (preferencesHelper.style(-amount, id)) {
                        runCatching {
                            navigateBack(R.id.actionSettings)
                        }
                    } else {
                        navigateBack()
                    }
                } ?: navigateBack()

                // Runs after navigation is requested and touches only the button captured in b,
                // not the binding.
                b.isEnabled = true

            }
        }

        binding.premiumThemesAction.setOnClickAction {
            onOptionClicked(it)
        }

        binding.disableAdsAction.setOnClickAction {
            onOptionClicked(it)
        }

        binding.batteryOptAction.setOnClickAction {
            onOptionClicked(it)
        }

        binding.screenOffAction.setOnClickAction {
            onOptionClicked(it)
        }

        // This row spends nothing; it only scrolls the page to the bottom.
        binding.pushAction.setOnClickAction {
            binding.rootScrollView.fullScroll(View.FOCUS_DOWN)
        }

        binding.proVerAction.setOnClickAction {
            onOptionClicked(it)
        }

        // The terms link logs its click, hides itself and shows the page text again.
        binding.termsView.setOnClickAction {
            // Started on the IO dispatcher and not stored in updateJob, so neither showPageText
            // nor onDestroyView cancels it.
            lifecycleScope.launch(ioDispatcher) { TermsClickCoroutine(this@RewardsFragment).run() }
            binding.termsView.visibility = View.GONE
            showPageText()
        }
        // Starts the page text when the view is created; a terms click restarts it.
        showPageText()

        // Fills the rows for the first time with no row selected, so every description starts
        // collapsed.
        lifecycleScope.launch {
            refreshViews()
        }
    }

    private fun showPageText() {
        // Cancelling the earlier text job first stops it from running alongside the new one.
        updateJob?.cancel()
        updateJob = lifecycleScope.launch(mainDispatcher) { HtmlDisplayCoroutine(this@RewardsFragment).run() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentRewardsBinding.inflate(inflater, container, false)
        this._binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels the text job before the binding is cleared, so the job stops together with the
        // view.
        updateJob?.cancel(null)
        updateJob = null

        _binding = null
    }

    /**
     * skuSelected is the id whose description should be expanded, and null collapses all
     * descriptions. Ids 10 and 3 are passed with skuPresent true, while ids 2 and 1 are passed
     * with false, so the battery and screen-off rows end up fully hidden.
     */
    internal suspend fun refreshViews(skuSelected: Int? = null) {
        binding.share1.text = getString(
            R.string.rewards_description_2,
            this.preferencesHelper.awardAmount.toString()
        )
        
        updateOptionViews(
            10,
            skuSelected,
            binding.premiumThemesTitle,
            binding.premiumThemesAction,
            binding.premiumThemesDesc,
            binding.premiumThemesIcon,
            true
        )
        
        updateOptionViews(
            3,
            skuSelected,
            binding.disableAdsTitle,
            binding.disableAdsAction,
            binding.disableAdsDesc,
            binding.disableAdsIcon,
            true
        )
        
        updateOptionViews(
            2,
            skuSelected,
            binding.batteryOptTitle,
            binding.batteryOptAction,
            binding.batteryOptDesc,
            binding.batteryOptIcon,
            false
        )
        
        updateOptionViews(
            1,
            skuSelected,
            binding.screenOffTitle,
            binding.screenOffAction,
            binding.screenOffDesc,
            binding.screenOffIcon,
            false
        )
    }

    /**
     * The indicator is shown only when the content is taller than the scroll view and it can still
     * scroll down. At the bottom, or with short content, the indicator is GONE.
     */
    fun updateScrollIndicator() {
        val scrollIndicator = binding.scrollIndicator
        val scrollView = binding.rootScrollView
        // The !! throws if the scroll view has no child at index 0.
        val content = scrollView.getChildAt(0)!!
        scrollIndicator.visibility = when (content.height > scrollView.height) {
            true -> {
                when (scrollView.canScrollVertically(1)) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }

            false -> View.GONE
        }
    }

    private suspend fun updateOptionViews(
        skuToSet: Int,
        skuSelected: Int?,
        titleView: TextView?,
        buttonView: Button?,
        descriptionView: TextView?,
        checkedIconView: ImageView?,
        skuPresent: Boolean
    ) {
        // Fails early when the view has already been destroyed
        binding

        // When skuPresent is false, all four views of the row are hidden whatever the access.
        when (skuPresent) {
            true -> {
                // With access, the row shows an unlocked title and the check icon. Without access,
                // it shows a priced title and the button. Ids other than 1, 2, 3 and 10 get the
                // unavailable title.
                when (preferencesHelper.hasAccess(skuToSet)) {
                    true -> {
                        titleView?.setText(
                            when (skuToSet) {
                                2 -> R.string.rewards_title_battery_opt_disabled
                                1 -> R.string.rewards_title_screen_off_enabled
                                10 -> R.string.rewards_title_premium_themes_enabled
                                3 -> R.string.rewards_title_disable_ads_enabled
                                else -> R.string.rewards_title_unavailable
                            }
                        )

                        // isInvisible keeps the button's space in the layout, unlike the GONE used
                        // for the description.
                        buttonView?.isInvisible = true
                        descriptionView?.isVisible = false

                        checkedIconView?.isVisible = true
                    }

                    else -> {
                        titleView?.text = getString(
                            when (skuToSet) {
                                2 -> R.string.rewards_title_battery_opt_enable
                                1 -> R.string.rewards_title_screen_off_disable
                                3 -> R.string.rewards_title_disable_ads_enable
                                10 -> R.string.rewards_title_premium_themes_enable
                                else -> R.string.rewards_title_unavailable
                            },
                            preferencesHelper.priceOf(skuToSet).toString()
                        )

                        buttonView?.isVisible = true
                        checkedIconView?.isVisible = false

                        descriptionView?.let { view ->
                            when (skuSelected == skuToSet) {
                                true -> {
                                    view.isVisible = true

                                    // Builds HTML text: the unlock message with the price, the
                                    // balance and the remaining points, then a line break, then
                                    // how many entries are still needed.
                                    val html = buildString {
                                        append(
                                            getString(
                                                R.string.rewards_desc_unlock_feature,
                                                preferencesHelper.priceOf(skuToSet).toString(),
                                                preferencesHelper.awardAmount.toString(),
                                                (preferencesHelper.priceOf(skuToSet) - preferencesHelper.awardAmount).toString()
                                            )
                                        )

                                        val pointsLeft =
                                            preferencesHelper.priceOf(skuToSet) - preferencesHelper.awardAmount
                                        val amount =
                                            pointsLeft.toString()
                                        // Divides the remaining points by the reward per app
                                        // entry. For example, price 50, balance 20 and
                                        // rewardForEntry 8 give 30 / 8 = 3.75, which is shown as
                                        // 4, while 32 points give exactly 4. A negative remainder
                                        // such as -10 / 8 = -1.25 truncates to -1 and stays -1.
                                        val amountFloat =
                                            pointsLeft.toFloat() / preferencesHelper.config.rewardByEnterAppConfig.rewardForEntry
                                        val amountInt = amountFloat.toInt()
                                        // Rounded up to whole app entries
                                        val offInt =
                                            (if ((amountFloat - amountInt) > 0f) amountInt + 1 else amountInt).toString()

                                        append("<br/>")

                                        append(getString(R.string.rewards_desc_visit_app, amount, offInt))
                                    }

                                    // The Html.fromHtml overload that takes a flag exists from API
                                    // 24 onward; older versions use the single-argument form.
                                    view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        Html.fromHtml(html)
                                    }
                                }

                                else -> view.isVisible = false
                            }
                        }

                        Unit
                    }
                }
            }

            else -> {
                titleView?.isVisible = false
                buttonView?.isVisible = false
                descriptionView?.isVisible = false
                checkedIconView?.isVisible = false
            }
        }
    }

    internal fun onOptionClicked(view: View) {
        // Maps the clicked button to its id. Any other view gives null, which spends nothing and
        // refreshes with no row expanded.
        val targetId = when (view.id) {
            R.id.premiumThemesAction  -> 10
            R.id.disableAdsAction -> 3
            R.id.batteryOptAction -> 2
            R.id.screenOffAction -> 1
            else -> null
        }

        var skuSelected = targetId

        targetId?.let { id ->
            val amount = preferencesHelper.priceOf(id)
            // When style returns true for the negated price, the selection is cleared and the
            // refreshed row collapses. Otherwise the clicked row's description expands and shows
            // the points still needed.
            if (preferencesHelper.style(-amount, id)) {
                skuSelected = null
            }
        }

        // The refresh runs in a coroutine because refreshViews and updateOptionViews are suspend
        // functions.
        lifecycleScope.launch {
            refreshViews(skuSelected)
        }

    }

}
