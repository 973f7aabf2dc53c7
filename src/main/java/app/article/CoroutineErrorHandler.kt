/*
 * Routes uncaught coroutine exceptions to the error display of whichever screen or view object
 * created the handler. It is a coroutine context element registered under the
 * CoroutineExceptionHandler key, so adding it to a coroutine's context makes the coroutine
 * machinery call handleException. Each owner type maps to an integer kind, and handleException
 * switches on that kind to cast the stored target back to its type. Every branch first logs the
 * throwable, then, unless it is a cancellation, passes a message to the owner's view model or
 * views.
 */
package app.article

import android.util.Log
import app.citations.ui.CitationsFragment
import app.collections2.CollectionFragment
import app.collections2.Error
import app.collections2.ReportViewModel
import app.ads.ui.RewardedAdFailedEvent
import app.logging.LogHelper
import premium.PremiumFragment
import app.qa.QAFragmentAddQuestion
import app.strings.LocalizedStrings
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Each constructor picks which owner's error reporting runs in handleException.
class CoroutineErrorHandler private constructor(
    private val kind: Int,
    private val target: Any,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    constructor(fragment: DetailFragment) : this(0, fragment)

    /**
     * FilterPanelView gets kind 6, which has no when branch of its own, so it is served by the
     * else branch; a new owner type needs both a constructor and a branch.
     */
    constructor(view: FilterPanelView) : this(6, view)

    constructor(fragment: CollectionFragment) : this(1, fragment)

    constructor(viewModel: ReportViewModel) : this(2, viewModel)

    constructor(fragment: QAFragmentAddQuestion) : this(4, fragment)

    constructor(fragment: CitationsFragment) : this(5, fragment)

    constructor(fragment: PremiumFragment) : this(3, fragment)

    /**
     * Each branch casts target back by kind, so kind and target type must match as the
     * constructors pair them, or the cast throws ClassCastException.
     */
    override fun handleException(context: CoroutineContext, e: Throwable) {
        when (kind) {
            0 -> {
                val detailFragment = target as DetailFragment

                if (e != null) {
                    // The throwable is passed as the last argument so Logcat records its stack
                    // trace under the owner's tag.
                    Log.e(
                        "DetailFragment",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "DetailFragment"
                    )
                }

                // Cancellation is normal coroutine shutdown, for example when the owning scope is
                // cancelled, so it is logged but never shown; kotlinx's CancellationException is
                // this same JVM class, so it matches here.
                if (e !is CancellationException) {
                    val viewModel = detailFragment.viewModel
                    val localizedMessage = e.localizedMessage
                    // Falls back to the default message when the throwable has none: an
                    // IOException("timeout") shows "timeout", while one built without a message
                    // shows getDefaultMessage().
                    viewModel.showMessage(localizedMessage ?: (detailFragment.strings as LocalizedStrings).getDefaultMessage())
                }
            }

            1 -> {
                val collectionFragment = target as CollectionFragment

                if (e != null) {
                    Log.e(
                        "DetailFragment",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "DetailFragment"
                    )
                }

                if (e !is CancellationException) {
                    // The throwable's text is ignored; the default_message resource is always
                    // sent, wrapped in an Error event, to the view model.
                    collectionFragment.getViewModel().onEvent(
                        Error(collectionFragment.getString(R.string.default_message))
                    )
                }
            }

            2 -> {
                if (e != null) {
                    Log.e(
                        "DetailViewModel",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "DetailViewModel"
                    )
                }

                if (e !is CancellationException) {
                    val reportViewModel = target as ReportViewModel
                    // Same Error event as kind 1, but the text comes from the view model's
                    // remoteStrings, called with no format arguments.
                    reportViewModel.onEvent(
                        Error(
                            reportViewModel.remoteStrings.getString(
                                R.string.default_message,
                                *emptyArray<Any>()
                            )
                        )
                    )
                }
            }

            3 -> {
                val premiumFragment = target as PremiumFragment

                if (e != null) {
                    Log.e(
                        "PremiumFragment",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "PremiumFragment"
                    )
                }

                if (e !is CancellationException) {
                    val premiumViewModel = premiumFragment.getViewModel()
                    val localizedMessage = e.localizedMessage
                    // The message goes through the view model's navigationManager rather than an
                    // event; a null message falls back to the remote strings' default.
                    premiumViewModel.navigationManager.showError(
                        localizedMessage ?: premiumFragment.getRemoteStrings()
                            .getDefaultMessage()
                    )
                }
            }

            4 -> {
                val questionFragment = target as QAFragmentAddQuestion

                if (e != null) {
                    Log.e(
                        "QAFragmentAddQuestion",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "QAFragmentAddQuestion"
                    )
                }

                if (e !is CancellationException) {
                    // Reported as a RewardedAdFailedEvent carrying the default message, whatever
                    // the throwable was.
                    questionFragment.getViewModel().dispatchAction(
                        RewardedAdFailedEvent(questionFragment.getString(R.string.default_message))
                    )
                }
            }

            5 -> {
                if (e != null) {
                    Log.e(
                        "QAFragmentAddQuestion",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "QAFragmentAddQuestion"
                    )
                }

                if (e !is CancellationException) {
                    val citationsFragment = target as CitationsFragment
                    val string = citationsFragment.getString(R.string.default_message)

                    // binding!! requires the fragment's view binding to still exist; if the view
                    // was destroyed before the exception arrived, this throws
                    // NullPointerException.
                    val loadingBinding = citationsFragment.binding!!
                    // Loading and content are hidden (8 is View.GONE) before the error view is
                    // made visible (0 is View.VISIBLE), so only the error panel with the default
                    // message remains on screen.
                    loadingBinding.loadingView.setVisibility(8)

                    val contentBinding = citationsFragment.binding!!
                    contentBinding.contentView.setVisibility(8)

                    val messageBinding = citationsFragment.binding!!
                    messageBinding.errorMessage.setText(string)

                    val errorBinding = citationsFragment.binding!!
                    errorBinding.errorView.setVisibility(0)
                }
            }

            else -> {
                if (e != null) {
                    Log.e(
                        "FilterPanelView",
                        "coroutineExceptionHandler error: ${e.localizedMessage}",
                        e
                    )
                } else {
                    LogHelper.logError(
                        "coroutineExceptionHandler error: ",
                        e?.localizedMessage,
                        "FilterPanelView"
                    )
                }

                if (e !is CancellationException) {
                    // filterPanelViewModel can be null, and then nothing beyond the log happens;
                    // otherwise the message, or "Unknown error" when there is none, goes to
                    // logMessage.
                    val viewModel = (target as FilterPanelView).filterPanelViewModel
                    if (viewModel != null) {
                        val localizedMessage = e.localizedMessage
                        viewModel.logMessage(localizedMessage ?: "Unknown error")
                    }
                }
            }
        }
    }
}
