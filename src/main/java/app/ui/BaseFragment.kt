package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-style base of a fragment: it gives the fragment its fragment component (which fills its
 * injected fields), the component's context and the Hilt view-model factory, so `viewModels()`
 * builds the injected view models (through [FragmentComponentGlue]). [variant] is the fragment it
 * serves, numbered as in app.article.InjectableFragment (0 = the article, 1 = the link preview).
 */
abstract class BaseFragment(val variant: Int) : Fragment(), GeneratedComponentManager<Any> {

    private val glue = FragmentComponentGlue(this, { super.getContext() }) { (it as FragmentComponent).inject(this) }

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
