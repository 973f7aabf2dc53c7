/*
 * Handles a dialog button click in one of two modes picked by kind. In mode 0 it reads a set from
 * the handler; if the set is not empty, it passes the FilterPanelHandler a FilterValue with
 * operator "IN" and the set as a list. It then dismisses the dialog in either case. In any other
 * mode it launches EnqueueDownloadCoroutine for an OfflineImagesFragment.
 */
package app.search.filter

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.data.pair.FilterValue
import app.data.pair.ListFilterParameter
import app.dialog3.EnqueueDownloadCoroutine
import app.dialog3.OfflineImagesFragment
import com.appodeal.ads.adapters.iab.vast.interstitial.a_2
import kotlinx.coroutines.launch

internal class DialogClickListener(private val handler: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val helper = handler as a_2
                val selected = helper.d as LinkedHashSet<*>
                if (!selected.isEmpty()) {
                    (helper.c as FilterPanelHandler).invoke(FilterValue(parameter = helper.b as ListFilterParameter, operator = "IN", value = selected.toList()))
                }
                dialog.dismiss()
            }
            else -> {
                val fragment = handler as OfflineImagesFragment
                val viewLifecycleOwner = fragment.getViewLifecycleOwner()
                // The coroutine belongs to the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(block = EnqueueDownloadCoroutine(fragment, null))
            }
        }
    }
}
