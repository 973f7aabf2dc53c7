/*
 * Handles clicks for many unrelated screens and widgets with one View.OnClickListener, choosing
 * the action by the integer kind fixed at construction and casting target to the type that action
 * needs. Most kinds end in the same back navigation through a screen's navigationManager. Others
 * clear a search field, switch a password field between masked and plain text, send a feedback
 * request from a dialog, or hand the click to ad and player library handlers. The caller must pair
 * each kind with a target of the matching type, because the cast happens only on click.
 */
package app.ads.banner

import android.app.Dialog
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.p2_2
import com.core.data.network.FeedbackRequest
import collection.edit.CollectionEditFragment
import app.collection.CollectionFragment
import app.collections.CollectionAdapter
import app.collections.CollectionPickerFragment
import app.collections.CollectionViewModel
import app.collections.ui.CollectionsFragment
import app.collections2.ReportDialogFragment
import app.report.ReportFragment
import app.ads.ui.ChoiceDialogFragment
import app.article.DetailInfoFragment
import app.auth.FeedbackRating
import app.categories.CategoriesFragment
import app.designsystem.DropdownMenuHelper
import app.designsystem.PasswordField
import app.designsystem.SearchField
import app.entities.EntitiesFragment
import app.events.UiEvent
import app.host.CategoriesFragmentHolder
import app.web.WebViewFragment
import io.bidmachine.PrivacySheetData
import io.bidmachine.media3.ui.PlayerControlView
import io.bidmachine.nativead.view.NativeAdOverlayContainer

/**
 * A target whose type does not match its kind fails with ClassCastException at click time, not at
 * construction; any kind not listed from 0 to 27 falls into the final branch, which expects a
 * ChoiceDialogFragment.
 */
class ClickRouter(private val target:Any, private val kind:Int) : View.OnClickListener {
  override fun onClick(view: View) { when (kind) {
    // Logs the premium banner event, then calls the purchase callback with the "com.ads.disable"
    // id, like the listener PremiumBanner sets on its own image.
    0 -> run { val target = target as PremiumBanner 
        target.analyticsManager.analytics.logEvent(Bundle(), "cp_banner_close_ads_premium_bay")
        target.bayPremium.invoke("com.ads.disable") }
	1 -> run { val target = target as CollectionEditFragment; target.generatedComponent().navigationManager.navigateBack() }
	// The view model holder's value is cast as well, so it must hold a CollectionViewModel when
	// the click arrives.
	2 -> run { val target = target as CollectionPickerFragment; val viewModel = target.viewModel.value as CollectionViewModel; viewModel.navigationManager.navigateBack() }
	3 -> run { val target = target as SearchField
    val field = target.editText
    // With no edit text, nothing happens, and refreshState is not called either.
    if (field != null) {
      field.text?.clear()
      // Runs only after the text was cleared, so any state derived from the text is recomputed
      // from an empty field.
      target.refreshState()
    } }
	4 -> run { val target = target as DropdownMenuHelper; target.toggle() }
	5 -> run { val target = target as PasswordField
    val field = target.input
    if (field != null) {
      // Changing transformationMethod resets the caret in an EditText, so the end of the selection
      // is saved first and restored below.
      val saved = field.selectionEnd
      // Masked text becomes plain by dropping the method; anything else, including no method at
      // all, gets the shared password mask.
      if (target.input?.transformationMethod is PasswordTransformationMethod) {
        field.transformationMethod = null
      } else {
        field.transformationMethod = PasswordTransformationMethod.getInstance()
      }
      // selectionEnd is -1 when the field has no selection, and setSelection(-1) would throw, so
      // the caret is restored only for 0 or more.
      if (saved >= 0) {
        field.setSelection(saved)
      }
      target.refreshState()
    } }
	// Posts an event with code 0 to the view model's event stream; whoever observes that stream
	// decides what it does.
	6 -> run { val target = target as DetailInfoFragment; target.viewModel.events.post(UiEvent(0)) }
	// The adapter's data must hold a no-argument function here, or the cast fails.
	7 -> run { val target = target as CollectionAdapter; (target.data as (() -> Unit)).invoke() }
	8 -> run { val target = target as CategoriesFragmentHolder; target.navigationManager.navigateBack() }
	9 -> run { val target = target as WebViewFragment; target.navigationManager.navigateBack() }
	10 -> run { val target = target as CategoriesFragment; target.viewModel.navigationManager.navigateBack() }
	11 -> run { val target = target as CollectionsFragment; target.viewModel.navigationManager.navigateBack() }
	12 -> run { val target = target as CollectionFragment; target.viewModel.navigationManager.navigateBack() }
	13 -> run { val target = target as EntitiesFragment; target.viewModel.navigationManager.navigateBack() }
	// Kinds 14 and 21 to 27 do no work of their own: each passes the target and the clicked view
	// to a static handler of the ad or player library.
	14 -> run { val target = target as MaxNativeAd; MaxNativeAdView.b(target, view) }
	15 -> run { val target = target as VideoPlayerActivity
    val mediaPlayer = target.b
    // The playback position is kept only if a player exists and is playing, so a paused or missing
    // player gives 0.
    val startTimeMills = if (mediaPlayer != null && mediaPlayer.isPlaying) mediaPlayer.currentPosition else 0
    val videoMediaView = target.c
    videoMediaView?.b(startTimeMills, false)
    // finish is posted through runOnUiThread, which runs it at once when the click already arrives
    // on the UI thread.
    target.runOnUiThread { target.finish() } }
	16 -> run { val target = target as p2_2
    target.d.invoke() }
	17 -> run { val target = target as com.google.android.material.datepicker.m_2; target.d()
    throw NullPointerException() }
	18 -> run { val target = target as ReportFragment; target.viewModel.navigationManager.navigateBack() }
	19 -> run { val target = target as ReportDialogFragment
    // The flag is set before the taskId check, so it is true even when the arguments lack a taskId
    // and the dialog stays open.
    target.isSubmitted = true
    val taskId = target.arguments?.getString("taskId")
    if (taskId != null) {
      // A missing "thumbsUp" argument counts as false.
      val thumbsUp = target.arguments?.getBoolean("thumbsUp") ?: false
      // The free text is read only for the OTHER rating, and the takeIf below repeats that check,
      // so every other rating sends null as the fourth field.
      val otherReason = if (target.reason == FeedbackRating.OTHER) {
        target.otherReasonEditText.text.toString()
      } else {
        null
      }
      val request = FeedbackRequest(taskId, thumbsUp, target.reason, otherReason.takeIf { target.reason == FeedbackRating.OTHER })
      // With no onFeedback callback set, the request is dropped, but the dialog is still
      // dismissed.
      target.onFeedback?.invoke(request)
      target.dismiss()
    } }
	20 -> run { val target = target as Dialog; target.dismiss() }
	21 -> run { val target = target as PlayerControlView; PlayerControlView.b(target, view) }
	22 -> run { val target = target as PlayerControlView.a_2; PlayerControlView.a_2.b(target, view) }
	23 -> run { val target = target as PlayerControlView.d_2; PlayerControlView.d_2.a(target, view) }
	24 -> run { val target = target as PlayerControlView.g_2; PlayerControlView.g_2.b(target, view) }
	25 -> run { val target = target as io.bidmachine.media3.ui.k; io.bidmachine.media3.ui.k.c(target, view) }
	26 -> run { val target = target as PrivacySheetData; NativeAdOverlayContainer.a(target, view) }
	27 -> run { val target = target as io.bidmachine.rendering.internal.view.privacy.b_2; io.bidmachine.rendering.internal.view.privacy.b_2.c(target, view) }
	else -> run { val target = target as ChoiceDialogFragment
    target.isSubmitted = true
    val taskId = target.arguments?.getString("taskId")
    if (taskId != null) {
      val thumbsUp = target.arguments?.getBoolean("thumbsUp") ?: false
      val otherReason = if (target.reason == FeedbackRating.OTHER) {
        target.otherReasonEditText.text.toString()
      } else {
        null
      }
      val request = FeedbackRequest(taskId, thumbsUp, target.reason, otherReason.takeIf { target.reason == FeedbackRating.OTHER })
      target.onFeedback?.invoke(request)
      target.dismiss()
    } }
  } } }
