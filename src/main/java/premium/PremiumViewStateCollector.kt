package premium

import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows PremiumFragment's state (its branch of app.collections.ViewStateCollector): a billing
 * failure disables the purchase button and shows the error, no purchases load the offer, and a
 * purchase found shows its date and order.
 */
class PremiumViewStateCollector(private val fragment: PremiumFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (val state = value as UiState) {
            is LoadingState -> { }
            is FailedResult -> {
                val binding = fragment.binding!!
                binding.headingText!!.setText(2131886361)
                binding.messageText!!.setText(2131886365)
                val purchaseButton = binding.purchaseButton!!
                purchaseButton.setText(2131887044)
                purchaseButton.isEnabled = false
                // Falls back to the default message when the exception carries none.
                fragment.viewModel.navigationManager.showMessage(
                    state.exception.message ?: fragment.remoteStrings.getDefaultMessage()
                )
            }
            is EmitWrapper -> {
                val purchases = (state.data as LoadedPurchases).purchases
                // A null purchase list means nothing was bought: the offer is shown.
                if (purchases == null) {
                    fragment.updateContent()
                } else {
                    val binding = fragment.binding!!
                    val purchaseButton = binding.purchaseButton!!
                    val messageText = binding.messageText!!
                    val headingText = binding.headingText!!

                    var purchaseDate: String? = null
                    var orderId: String? = null
                    var isPending = false
                    // The first purchased entry ends the search; a pending one is only taken while
                    // nothing was found.
                    for (wrapper in purchases) {
                        val purchase = wrapper.purchase
                        if (purchase.purchaseState == 1) {
                            purchaseDate = fragment.remoteStrings.formatDate(Date(purchase.purchaseTime))
                            orderId = purchase.orderId ?: "-"
                            break
                        }
                        if (purchase.purchaseState == 2 && purchaseDate == null) {
                            purchaseDate = fragment.remoteStrings.formatDate(Date(purchase.purchaseTime))
                            orderId = purchase.orderId ?: "-"
                            isPending = true
                        }
                    }

                    if (purchaseDate == null) {
                        headingText.setText(2131886852)
                        messageText.text = ""
                    } else if (isPending) {
                        headingText.setText(2131886853)
                        messageText.text = fragment.getString(2131886849, purchaseDate, orderId)
                    } else {
                        headingText.setText(2131886362)
                        messageText.text = fragment.getString(2131886849, purchaseDate, orderId)
                    }

                    // Enabled with the buy label when nothing was found or the entry is pending;
                    // disabled once a purchased entry exists.
                    purchaseButton.setText(if (purchaseDate != null && !isPending) 2131886140 else 2131886855)
                    purchaseButton.isEnabled = purchaseDate == null || isPending
                }
            }
        }
    }
}
