package app.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-style base of the settings fragment: a preference fragment whose injected fields are filled
 * by the fragment component once, on attach. Subclasses build their screen in
 * onCreatePreferences(rootKey).
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), GeneratedComponentManager<Any> {

    abstract fun onCreatePreferences(rootKey: String?)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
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
        inject()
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

    /**
     * Both onAttach overloads reach this point; the flag keeps the injection to one run.
     */
    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as SettingsFragment_GeneratedInjector).injectSettingsFragment(this as SettingsFragment)
        }
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private var contextWrapper: ContextWrapper? = null
    private var contextInitialized = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false
}
