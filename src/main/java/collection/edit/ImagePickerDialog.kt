package collection.edit

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the icons a collection can take in a two-column grid; the picked one goes to
 * [viewModel] and the dialog closes.
 */
internal fun showImagePicker(context: Context, scope: CoroutineScope, viewModel: CollectionEditViewModel) {
    val grid = RecyclerView(context)
    grid.layoutManager = GridLayoutManager(context, 2)
    grid.addItemDecoration(GridSpacingItemDecoration(context.resources.getDimensionPixelSize(R.dimen.collection_icon_spacing)))
    val dialog = MaterialAlertDialogBuilder(context)
        .setTitle(R.string.collection_icon_picker_title)
        .setView(grid)
        .create()
    grid.adapter = Callbacks(DalriDexDataSource.images, scope) { name ->
        // The dialog closes only after the new icon has been stored in the UI state.
        viewModel.onImageSelected(name)
        dialog.dismiss()
    }
    dialog.show()
}
