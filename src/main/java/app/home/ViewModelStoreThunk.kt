/*
 * Supplies parts of ViewModelLazy from a lazily resolved owner: kind 0 gives its ViewModelStore,
 * and any other kind gives its default creation extras, or empty extras when the owner offers no
 * default factory.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelStoreThunk(val lazyOwner: Lazy<*>, val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        else -> {
            val owner = lazyOwner.value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
