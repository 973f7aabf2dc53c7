/*
 * Turns a click on a collection row or on the results button into an action picked by the kind
 * fixed at construction. Kinds 0 and 2 send an ImageClickEffect through the view model's
 * navigation manager. Kind 1 shows a confirmation dialog whose confirm callback deletes the item.
 * Any other kind asks the view model to open a new item.
 */
package app.collection.adapter

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.navigation.ImageClickEffect
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.data.option.DalriDexTitleUIWithPictograms as DalriDexTitleWithPictograms
import app.dialogs.ConfirmationLauncher
import androidx.lifecycle.viewModelScope
import app.image.ImageUrlResolver
import app.recognition.DetailRecognitionScreen
import app.screen.CollectionParams
import app.screen.CollectionScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.app.R

/**
 * Handles navigation within the [RecognitionFragment] based on user interactions with the
 * collection adapter.
 *
 * @property fragment associated fragment
 */
class ItemActionHandler(private val kind: Int, private val fragment: RecognitionFragment) : (Any?) -> Unit {
  /**
   * The kind chooses the action: 0 opens the detail screen, 1 asks before deleting, 2 opens the
   * collection screen, and any other value starts a new item. Kinds 0 to 2 throw
   * ClassCastException unless p1 is a DalriDexTitleWithPictograms.
   */
  override fun invoke(p1: Any?) {
    when (kind) {
    0 -> {
        val item = p1 as DalriDexTitleWithPictograms
        fragment.viewModel.navigationManager.emitEvent(ImageClickEffect(DetailRecognitionScreen(item.id), null))
    }
    1 -> {
        val item = p1 as DalriDexTitleWithPictograms
          val ctx = fragment.requireContext()
        val fm = fragment.childFragmentManager
        val scope = fragment.viewLifecycleOwner.lifecycleScope
          val title = fragment.getString(R.string.delete_ir_title)
          val message = fragment.getString(R.string.delete_ir_message)
          val other = fragment.getString(R.string.action_delete)
           // The delete runs in viewModelScope, so it is not cancelled when the view is destroyed.
           // The lambda ends with Unit, so the launched Job is dropped rather than returned.
           val other2 = { fragment.viewModel.viewModelScope.launch { DeleteRecognitionItem(fragment.viewModel, item.id).delete() }; Unit }
          val prefs = ctx.getSharedPreferences("dialog_prefs", Context.MODE_PRIVATE)
          // The dialog is launched from the view lifecycle scope on the main dispatcher, so it is
          // cancelled together with the fragment's view.
          scope.launch(Dispatchers.Main) {
              ConfirmationLauncher(other2, title, message, other, "delete_ir_confirmation_key", fm, prefs).confirm()
          }
    }
    2 -> {
        val item = p1 as DalriDexTitleWithPictograms
        val vm = fragment.viewModel
        val picto  = item.imageSource
        val k = vm.navigationManager
          val s = item.id.toString()
         val desc = item.description
        val c = vm.context
          // Picks the image URL by source type: an asset or drawable goes through
          // ImageUrlResolver, a Url is used as is, and any other type gives null.
          val suggestedValue = when (picto) {
            is Asset -> ImageUrlResolver.assetUrl(picto)
            is Url -> picto.url
            is DrawableResId -> ImageUrlResolver.drawableUrl(picto, c)
            else -> null
          }
          // Null becomes an empty string, so CollectionParams always gets a non-null image string.
          val f = suggestedValue.orEmpty()
            // The id is passed as its decimal text, for example 42L becomes "42", together with
            // the description and image URL.
            k.emitEvent(ImageClickEffect(CollectionScreen(CollectionParams(7, s, "", desc, f)), null))
    }
    else -> fragment.viewModel.navigateToNewItem()
  }
}
}
