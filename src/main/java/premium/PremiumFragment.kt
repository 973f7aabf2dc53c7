/*
 * Drives a premium purchase screen. onCreate builds the purchase parameters from the arguments and
 * starts two collectors: one in the view model's scope for billing readiness, and one that runs
 * only while the fragment is resumed and passes view-model state to PremiumViewStateCollector.
 * onCreateView inflates the layout, requires every expected child to be present and keeps eight of
 * them in a holder that lives until onDestroyView. onViewCreated hides four views and wires the
 * close button; updateContent waits for SKU details, fills in the texts and prices, and only then
 * wires the purchase button.
 */
package premium

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.BaseFragment
import app.strings.LocalizedStrings
import binding.ViewBindingHolder
import app.delegate.StringsDelegate
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.strings.StringLookup
import app.purchase.PurchaseParams
import app.views.ViewFinder as ViewLookup

class PremiumFragment : BaseFragment(3) {

    /**
     * Set in onCreate and read by updateContent and by the purchase click; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var params: PurchaseParams

    /**
     * Non-null only from the end of onCreateView until onDestroyView; the methods below
     * dereference it with !!, so calling them outside that window throws.
     */
    var binding: ViewBindingHolder? = null

    val viewModel: PremiumViewModel by viewModels()

    /**
     * A function reference is passed instead of a Context, because the fragment has no context yet
     * when fields are initialised and requireContext would throw.
     */
    val remoteStrings: LocalizedStrings by StringsDelegate(::requireContext)

    /**
     * Passed as part of the coroutine context when ActionClickListener launches a purchase.
     */
    val callbacks = PremiumErrorHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        val arg = requireArguments()

        // Missing keys fall back to defaults. For example, a bundle holding only purchase_type_id
        // = "sale1" yields PurchaseParams("sale1", "Buy_start_from_premium"), and an empty bundle
        // yields "com.ads.disable" with the same place.
        params = PurchaseParams(
            arg.getString("purchase_type_id") ?: "com.ads.disable",
            arg.getString("purchase_place_from") ?: "Buy_start_from_premium"
        )

        val model = viewModel
        // This runs in viewModelScope on the view model's dispatcher, so collection is tied to the
        // view model's lifetime, not the fragment's, and continues until the view model is
        // cleared.
        model.viewModelScope.launch(model.dispatcher) {
            model.billingRepository.get().billingReady.asFlow().collect(StateCollector(model, 1))
        }

        // repeatOnLifecycle starts a fresh collection each time the fragment reaches RESUMED and
        // cancels it when it drops below. RESUMED falls after onViewCreated and before
        // onDestroyView, so binding is set for the whole time collection runs.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect(PremiumViewStateCollector(this@PremiumFragment))
            }
        }
    }

    /**
     * Each child is looked up in a fixed order, and the first missing ID aborts inflation. For
     * example, if the close button is absent, the exception message is "Missing required view with
     * ID: " followed by the full resource name as getResourceName returns it (package:type/entry).
     * So the layout must contain every one of these IDs, not only the eight kept in the holder.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflatedView = inflater.inflate(2131558858, container, false)

        val purchaseButton = ViewLookup.findChild<Button>(2131361943, inflatedView)
        if (purchaseButton != null) {
            val closeButton = ViewLookup.findChild<Button>(2131362044, inflatedView)
            if (closeButton != null) {
                val timerText = ViewLookup.findChild<TextView>(2131362274, inflatedView)
                if (timerText != null) {
                    val publisherInfoView = ViewLookup.findChild<ImageView>(2131362277, inflatedView)
                    if (publisherInfoView != null) {
                        val descriptionView = ViewLookup.findChild<TextView>(2131362278, inflatedView)
                        if (descriptionView != null) {
                            val imageCard1 = ViewLookup.findChild<ImageView>(2131362355, inflatedView)
                            if (imageCard1 != null) {
                                val imageCard2 = ViewLookup.findChild<ImageView>(2131362366, inflatedView)
                                if (imageCard2 != null) {
                                    val imageCard3 = ViewLookup.findChild<ImageView>(2131362369, inflatedView)
                                    if (imageCard3 != null) {
                                        val imageCard4 = ViewLookup.findChild<ImageView>(2131362370, inflatedView)
                                        if (imageCard4 != null) {
                                            val imageCard5 = ViewLookup.findChild<ImageView>(2131362374, inflatedView)
                                            if (imageCard5 != null) {
                                                val imageCard6 = ViewLookup.findChild<ImageView>(2131362376, inflatedView)
                                                if (imageCard6 != null) {
                                                    val priceBox = ViewLookup.findChild<LinearLayout>(2131362624, inflatedView)
                                                    if (priceBox != null) {
                                                        val scrollView = ViewLookup.findChild<ScrollView>(2131363066, inflatedView)
                                                        if (scrollView != null) {
                                                            val titleText = ViewLookup.findChild<TextView>(2131363215, inflatedView)
                                                            if (titleText != null) {
                                                                val termsText = ViewLookup.findChild<TextView>(2131363216, inflatedView)
                                                                if (termsText != null) {
                                                                    val policyText = ViewLookup.findChild<TextView>(2131363219, inflatedView)
                                                                    if (policyText != null) {
                                                                        val restoreText = ViewLookup.findChild<TextView>(2131363220, inflatedView)
                                                                        if (restoreText != null) {
                                                                            val oldPriceText = ViewLookup.findChild<TextView>(2131363225, inflatedView)
                                                                            if (oldPriceText != null) {
                                                                                val newPriceText = ViewLookup.findChild<TextView>(2131363226, inflatedView)
                                                                                if (newPriceText != null) {
                                                                                    val errorText = ViewLookup.findChild<TextView>(2131363275, inflatedView)
                                                                                    if (errorText != null) {
                                                                                        val priceText = ViewLookup.findChild<TextView>(2131363276, inflatedView)
                                                                                        if (priceText != null) {
                                                                                            val reasonText = ViewLookup.findChild<TextView>(2131363281, inflatedView)
                                                                                            if (reasonText != null) {
                                                                                                // The root of the inflated layout must be a
                                                                                                // ConstraintLayout; any other root type throws
                                                                                                // ClassCastException here.
                                                                                                val rootView = inflatedView as ConstraintLayout
                                                                                                val binding = ViewBindingHolder()

                                                                                                // The holder's field names differ from the local
                                                                                                // names, and the rest of the fragment uses the
                                                                                                // holder names. For example, imageCard5 becomes
                                                                                                // firstImage, errorText becomes firstText, titleText
                                                                                                // becomes messageText and reasonText becomes
                                                                                                // headingText.
                                                                                                binding.purchaseButton = purchaseButton
                                                                                                binding.closeButton = closeButton
                                                                                                binding.firstImage = imageCard5
                                                                                                binding.secondImage = imageCard6
                                                                                                binding.messageText = titleText
                                                                                                binding.firstText = errorText
                                                                                                binding.secondText = priceText
                                                                                                binding.headingText = reasonText
                                                                                                // This is stored before returning so that
                                                                                                // onViewCreated, which the framework calls right
                                                                                                // after this method, can read it.
                                                                                                this.binding = binding
                                                                                                return rootView
                                                                                            } else {
                                                                                                val missingId = 2131363281
                                                                                                val resName = inflatedView.resources.getResourceName(missingId)
                                                                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                                            }
                                                                                        } else {
                                                                                            val missingId = 2131363276
                                                                                            val resName = inflatedView.resources.getResourceName(missingId)
                                                                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                                        }
                                                                                    } else {
                                                                                        val missingId = 2131363275
                                                                                        val resName = inflatedView.resources.getResourceName(missingId)
                                                                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                                    }
                                                                                } else {
                                                                                    val missingId = 2131363226
                                                                                    val resName = inflatedView.resources.getResourceName(missingId)
                                                                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                                }
                                                                            } else {
                                                                                val missingId = 2131363225
                                                                                val resName = inflatedView.resources.getResourceName(missingId)
                                                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                            }
                                                                        } else {
                                                                            val missingId = 2131363220
                                                                            val resName = inflatedView.resources.getResourceName(missingId)
                                                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                        }
                                                                    } else {
                                                                        val missingId = 2131363219
                                                                        val resName = inflatedView.resources.getResourceName(missingId)
                                                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                    }
                                                                } else {
                                                                    val missingId = 2131363216
                                                                    val resName = inflatedView.resources.getResourceName(missingId)
                                                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                }
                                                            } else {
                                                                val missingId = 2131363215
                                                                val resName = inflatedView.resources.getResourceName(missingId)
                                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                            }
                                                        } else {
                                                            val missingId = 2131363066
                                                            val resName = inflatedView.resources.getResourceName(missingId)
                                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                        }
                                                    } else {
                                                        val missingId = 2131362624
                                                        val resName = inflatedView.resources.getResourceName(missingId)
                                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                    }
                                                } else {
                                                    val missingId = 2131362376
                                                    val resName = inflatedView.resources.getResourceName(missingId)
                                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                }
                                            } else {
                                                val missingId = 2131362374
                                                val resName = inflatedView.resources.getResourceName(missingId)
                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                            }
                                        } else {
                                            val missingId = 2131362370
                                            val resName = inflatedView.resources.getResourceName(missingId)
                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                        }
                                    } else {
                                        val missingId = 2131362369
                                        val resName = inflatedView.resources.getResourceName(missingId)
                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                    }
                                } else {
                                    val missingId = 2131362366
                                    val resName = inflatedView.resources.getResourceName(missingId)
                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                }
                            } else {
                                val missingId = 2131362355
                                val resName = inflatedView.resources.getResourceName(missingId)
                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                            }
                        } else {
                            val missingId = 2131362278
                            val resName = inflatedView.resources.getResourceName(missingId)
                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                        }
                    } else {
                        val missingId = 2131362277
                        val resName = inflatedView.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }
                } else {
                    val missingId = 2131362274
                    val resName = inflatedView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }
            } else {
                val missingId = 2131362044
                val resName = inflatedView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resName))
            }
        } else {
            val missingId = 2131361943
            val resName = inflatedView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the destroyed view hierarchy. Any later binding!! throws
        // NullPointerException rather than touching stale views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four views hidden below take no layout space, because GONE is used rather than
        // INVISIBLE.
        val currentBinding = binding!!

        (currentBinding.firstImage as ImageView).visibility = View.GONE
        (currentBinding.firstText as TextView).visibility = View.GONE
        (currentBinding.secondImage as ImageView).visibility = View.GONE
        (currentBinding.secondText as TextView).visibility = View.GONE

        (currentBinding.closeButton as Button).setOnClickListener(ActionClickListener(this, 1))
    }

    /**
     * Suspends until the billing repository's augmented SKU flow emits once. first() takes that
     * value and stops collecting, and throws NoSuchElementException if the flow completes without
     * emitting.
     */
    suspend fun updateContent() {
        val model = viewModel
        // withContext fetches on the view model's dispatcher and then resumes on the caller's
        // dispatcher. The view changes below therefore happen wherever the caller runs, which has
        // to be the main thread.
        val skuDetails = withContext(model.dispatcher) {
            model.billingRepository.get().augmentedSkuFlow.first()
        }

        // If the view was destroyed while the SKU lookup was suspended, binding is null here and
        // !! throws.
        val currentBinding = binding!!
        val purchaseButton = currentBinding.purchaseButton as Button
        val descriptionView = currentBinding.messageText as TextView

        (currentBinding.headingText as TextView).setText(2131886361)
        // This default description is replaced below when the sale branch renders the formatted
        // price text.
        descriptionView.setText(2131886365)

        val purchaseType = params.skuId
        // Only the exact string "sale1" takes the two-price branch. Every other skuId, including
        // the "com.ads.disable" default, takes the single-price branch.
        if (purchaseType == "sale1") {
            val originPriceString = StringLookup.find("com.ads.disable", skuDetails)
            val salePriceString = StringLookup.find("sale1", skuDetails)

            // The remote string resource is formatted with both prices: the original price for
            // "com.ads.disable" and the sale price.
            val contentText = remoteStrings.getString2(2131886363, originPriceString, salePriceString)

            // Html.fromHtml renders markup in the formatted string as styled text instead of
            // showing the tags literally.
            descriptionView.setText(Html.fromHtml(contentText))
            // The button label is the string resource with the price appended directly, with no
            // separator added here. For example, a sale price of "$1.99" is appended right after
            // the label's last character.
            purchaseButton.setText(this@PremiumFragment.getString(2131886195) + salePriceString)
        } else {
            // The price shown is always the one for "com.ads.disable", whatever skuId was passed.
            // For example, skuId "pro" still shows that price.
            val originPriceString = StringLookup.find("com.ads.disable", skuDetails)

            descriptionView.setText(2131886365)
            purchaseButton.setText(this@PremiumFragment.getString(2131886195) + originPriceString)
        }

        // setOnClickListener replaces any earlier listener, so repeated calls leave one handler.
        // Type 0 launches the purchase with params.
        purchaseButton.setOnClickListener(ActionClickListener(this, 0))
    }
}
