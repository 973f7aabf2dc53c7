package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * The Hilt-style glue of a fragment: its fragment component, the component's context and the Hilt
 * view-model factory, and the injection of its fields once, on attach. [BaseFragment] goes through
 * it, and so does a fragment that must extend another base (the settings' preference fragment).
 * [baseContext] is the fragment's own super.getContext(); [inject] fills its fields from the component.
 */
class FragmentComponentGlue(
    private val fragment: Fragment,
    private val baseContext: () -> Context?,
    private val inject: (component: Any) -> Unit,
) {

    fun onAttach(activity: Activity) {
        val wrapper = contextWrapper
        // Passes when no wrapper exists yet or the wrapper unwraps to this same activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContext()
    }

    fun getContext(): Context? {
        // Before attach this is null unless the wrapper was already made; after, the wrapper.
        if (baseContext() == null && !contextInitialized) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    fun layoutInflater(layoutInflater: LayoutInflater): LayoutInflater =
        layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, fragment))

    fun viewModelFactory(delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)

    fun generatedComponent(): Any {
        // The component manager is made once, on first use.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(fragment)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext(), fragment)
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(baseContext())
            // Made once per attach: the component fills the fragment's injected fields then.
            inject(generatedComponent())
        }
    }

    private var contextWrapper: ContextWrapper? = null
    private var contextInitialized = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
}
