/*
 * Routes a click on a result item to one of the adapter's two callbacks, chosen by callbackIndex,
 * and passes it the item at the holder's current position.
 */
package app.collections2

import android.view.View

class ItemClickListener(
    private val holder: CollectionItemViewHolder,
    private val adapter: ResultsAdapter,
    private val callbackIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (callbackIndex) {
            0 -> {
                val position = holder.bindingAdapterPosition
                // A position of -1 means the holder has no adapter position, for example during a
                // removal, so the click is ignored.
                if (position != -1) {
                    adapter.callbacks.invoke(adapter.items[position])
                }
            }
            else -> {
                val position = holder.bindingAdapterPosition
                if (position != -1) {
                    adapter.secondaryCallbacks.invoke(adapter.items[position])
                }
            }
        }
    }
}
