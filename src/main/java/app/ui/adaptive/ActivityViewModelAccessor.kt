package app.ui.adaptive

import com.app.ui.AdaptiveActivity

// 0: view model factory, 1: view model store, otherwise: creation extras
class ActivityViewModelAccessor(private val activity: AdaptiveActivity, private val accessorIndex: Int) : Function0<Any> {
    /**
     * Any index other than 0 or 1, including a negative one, yields the creation extras.
     */
    override fun invoke(): Any = when (accessorIndex) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
