package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-style base of a fragment: it gives the fragment its fragment component (which fills its
 * injected fields), the component's context and the Hilt view-model factory, so `viewModels()`
 * builds the injected view models. [variant] is the fragment it serves, numbered as in
 * app.article.InjectableFragment (1 = the link preview).
 */
abstract class BaseFragment(val variant: Int) : Fragment(), GeneratedComponentManager<Any> {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Passes when no wrapper exists yet or the wrapper unwraps to this same activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContext()
    }

    override fun getContext(): Context? {
        // Before attach this is null unless the wrapper was already made; after, the wrapper.
        if (super.getContext() == null && !contextInitialized) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any {
        // The component manager is made once, on first use.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
            // Made once per attach: the component fills the fragment's injected fields then.
            (generatedComponent() as FragmentComponent).inject(this)
        }
    }

    private var contextWrapper: ContextWrapper? = null
    private var contextInitialized = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
}
