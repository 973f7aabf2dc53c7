package app.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import app.ui.FragmentComponentGlue
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-style base of the settings fragment: a preference fragment whose injected fields are filled
 * by the fragment component once, on attach (through app.ui.BaseFragment's glue, as a
 * PreferenceFragmentCompat can't extend BaseFragment). Subclasses build their screen in
 * onCreatePreferences(rootKey).
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), GeneratedComponentManager<Any> {

    abstract fun onCreatePreferences(rootKey: String?)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    private val glue = FragmentComponentGlue(this, { super.getContext() }) {
        (it as SettingsFragment_GeneratedInjector).injectSettingsFragment(this as SettingsFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        glue.ensureContext()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        glue.onAttach(activity)
    }

    override fun getContext(): Context? = glue.getContext()

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        glue.layoutInflater(super.onGetLayoutInflater(savedInstanceState))

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = glue.viewModelFactory(super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = glue.generatedComponent()
}
