/*
 * Handles clicks for list rows, ad views, filter chips and dialogs with one View.OnClickListener,
 * choosing the action by kind and casting both target and extra to the types that action expects.
 * Row clicks read the holder's bindingAdapterPosition and pass the matching item to the adapter's
 * onItemClick. Other kinds launch a coroutine in a lifecycle scope, remove a chip from the
 * selected filters, start the video player screen, or return a dialog result through
 * navigationManager.
 */
package app.ads.banner

import android.content.Intent
import android.view.TextureView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.adapters.iab.unified.g_2
import com.appodeal.ads.utils.Log
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import app.actions.CitationsAction
import app.ads.ui.ItemViewHolder
import app.ads.view.BannerView
import app.article.PictogramAdapter
import app.article.PictogramViewHolder
import app.citations.CitationsFragment
import app.citations.SubmitQuestionContinuation
import app.collections.CollectionAdapter
import app.collections.ui.CollectionsAdapter
import app.collections.ui.CollectionsViewHolder
import app.data.pair.FilterItem
import app.data.pair.FilterValue
import app.dialog3.OfflineImagesFragment
import app.dialog3.ShowDialogAction
import app.dialogs.DeleteFilesDialog
import app.flow.bool.QaViewHolder
import app.flow.bool.TagAdapter
import app.offline.OfflineImagesAction
import app.search.filter.ParameterAdapter
import app.ui.findLifecycleScope
import kotlinx.coroutines.launch

/**
 * target and extra are cast only on click, so a wrong pair fails then; a kind outside 0 to 11
 * reaches the final branch, which expects an OfflineImagesFragment and an OfflineImagesAction.
 */
class ViewClickRouter(
    private val kind: Int,
    private val target: Any,
    private val extra: Any,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {

      0 -> {
        val v = target as ImageView
        val banner = extra as ImageAdBanner
        // The coroutine runs in the lifecycle scope found from the view, and ImageLoadCoroutine
        // acts only if that lifecycle is resumed when it runs.
        v.findLifecycleScope().launch(block = ImageLoadCoroutine(v, banner))
      }

      1 -> {
        val v = target as BannerView
        val out = extra as BannerClickHandler
        v.findLifecycleScope().launch(block = BannerClickCoroutine(out, null))
      }

      2 -> {
        val holder = target as PictogramViewHolder
        val adapter = extra as PictogramAdapter
        val pos = holder.bindingAdapterPosition
        // bindingAdapterPosition is NO_POSITION (-1) while the row is being removed or is not
        // bound, and items[-1] would throw, so such clicks are ignored.
        if (pos == RecyclerView.NO_POSITION) return
        // The adapter receives both the clicked item and the whole list.
        adapter.onItemClick.invoke(adapter.items[pos], adapter.items)
      }

      3 -> {
        val holder = target as CollectionsViewHolder
        val adapter = extra as CollectionsAdapter
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        adapter.onItemClick.invoke(adapter.items[pos])
      }

      4 -> {
        val userOwnedView = target as g_2
        val surface = extra as TextureView
        Log.log("MediaView", "Video", "clicked")
        // The static field and the flag are set before the path check below, so they stay set even
        // when no activity is started.
        g_2.t = userOwnedView
        userOwnedView.f = true
        // The start position is kept only if d() holds and the player is playing; otherwise
        // playback starts from 0.
        val startMills = if (userOwnedView.d() && userOwnedView.k?.isPlaying == true)
          userOwnedView.k?.currentPosition ?: 0 else 0
        userOwnedView.f()
        // Without a local file path the click ends here, after f() has already run.
        val path = userOwnedView.a?.localUri?.path ?: return
        val context = surface.context
        val intent = Intent(context, VideoPlayerActivity::class.java)
        intent.putExtra("com.appodeal.ads.fileUri", path)
        intent.putExtra("com.appodeal.ads.seekTo", startMills)
        // The context may not be an Activity, and starting an activity from any other context
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
      }

      5 -> {
        val holder = target as ItemViewHolder
        val adapter = extra as CollectionAdapter
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        (adapter.onItemClick as (Any?) -> Unit).invoke((adapter.data as List<*>)[pos])
      }

      6 -> {
        val fragment = target as CitationsFragment
        val action = extra as CitationsAction

        // The keyboard is hidden only while the fragment has a view, but the question is submitted
        // in either case.
        fragment.view?.run {
          val imm = fragment.requireContext()
              .getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                  as InputMethodManager
          imm.hideSoftInputFromWindow(windowToken, 0)
        }

        // The submission runs in the fragment's lifecycle scope, with calculateHandler added to
        // its coroutine context.
        fragment.lifecycleScope.launch(
          fragment.calculateHandler,
          block = SubmitQuestionContinuation(action, null, fragment)
        )
      }

      7 -> {
        val holder = target as QaViewHolder
        val adapter = extra as TagAdapter
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        adapter.onItemClick.invoke(adapter.items[pos])
      }

      8 -> {
        val panel = target as FilterPanelView
        val item = extra as FilterValue
        // If the panel has no view model, the click does nothing.
        val s = panel.viewModel ?: return
        val id = item.id
        val flow = s.selectedFilters
        // The list is copied, not changed in place, and every entry with the clicked id is
        // removed, so [1, 2, 1] becomes [2] after a click on id 1.
        val filtered = flow.value.toMutableList().apply {
          removeAll { it.id == id }
        }
        flow.value = filtered
      }

      9 -> {
        val adapter = target as ParameterAdapter
        val item = extra as FilterItem
        adapter.onItemClick.invoke(item)
      }

      10 -> {
        val holder = target as
            com.appodeal.ads.adapters.iab.vast.interstitial.a_2
        val picker = extra as com.google.android.material.datepicker.i_2
        (holder.d as LinkedHashSet<*>).clear()
        (picker.a as RecyclerView).adapter?.notifyDataSetChanged()
      }

      11 -> {
        val f = target as OfflineImagesFragment
        val dlg = extra as DeleteFilesDialog
        val b = f.viewModel
        // The checkbox state and selectedId go back as the result, and selectedId must be set
        // before this click, or !! throws.
        b.navigationManager.closeWithResult((dlg.checkBox as CheckBox).isChecked, b.selectedId!!)
      }

      else -> {
        val fragment = target as OfflineImagesFragment
        val action = extra as OfflineImagesAction
        // viewLifecycleOwner throws if the fragment has no view, so this branch needs its view to
        // exist when the click arrives.
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        scope.a(ShowDialogAction(fragment, action, null))
      }
    }
  }
}
