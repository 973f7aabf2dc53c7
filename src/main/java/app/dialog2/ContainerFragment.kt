/*
 * Hosts one child fragment inside a dialog, taking the child's class name and arguments from this
 * dialog's arguments and committing the child into a FrameLayout that onCreateView builds with a
 * fixed id. Both onAttach overloads share ensureContext and the injected flag, so the component
 * lookup happens once per instance. getContext and onGetLayoutInflater hand out a context wrapped
 * by FragmentComponentManager. generatedComponent lazily creates the manager that supplies the
 * fragment's component, and the view-model factory is wrapped to resolve through it.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.DialogFragment
import app.di.FragmentComponent
import com.app.R
import app.navigation.NavigationManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

class ContainerFragment : DialogFragment(), GeneratedComponentManager<Any> {

    /**
     * On AndroidX, super.onAttach(context) also calls the Activity overload when the host has an
     * activity, so the injected flag is what keeps the lookup to a single run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        if (!injected) {
            injected = true
            // The navigation manager is resolved here but not kept.
            (generatedComponent() as FragmentComponent).appComponent.navigationManager.get() as NavigationManager
        }
    }


    override fun getTheme(): Int {
        return 2131951957
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "fragment_class" entry throws IllegalArgumentException from onViewCreated, so
        // a caller has to set it.
        val fragmentClassName = arguments?.getString("fragment_class") ?: throw IllegalArgumentException("Fragment class name is required")
        // A child that the child manager restored (after a configuration change) is kept with its state.
        val fragment = childFragmentManager.findFragmentById(view.id)
            ?: childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, fragmentClassName)
        // When "fragment_args" is absent, the child's arguments become null, replacing any it
        // already had.
        fragment.arguments = arguments?.getBundle("fragment_args")

        // Runs after the view is laid out. The coroutine ends with the view lifecycle, and the
        // commit is repeated each time the fragment resumes; with the child already there, it
        // changes nothing.
        view.post {
            viewLifecycleOwner.lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // commitNow runs the replace synchronously, and replace removes whatever other
                    // fragment sits in the container.
                    childFragmentManager.commitNow {
                        replace(view.id, fragment)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext goes through the overridden getContext, so the FrameLayout is built on
        // the wrapped context.
        val context = requireContext()
        val frameLayout = FrameLayout(context)
        // The fixed id is what the child transaction targets when it replaces content in this
        // container, and what a restored child finds again after a configuration change.
        frameLayout.id = R.id.dialog_container
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return frameLayout
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getContext(): Context? {
        // Before the first attach, both checks fail and null is returned, as for a plain fragment.
        // If isFragmentGetContextFixDisabled returned true, contextInitialized stays set, so after
        // detach the old wrapper is still returned instead of null.
        if (super.getContext() == null && !contextInitialized) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The wrapper was made for the first activity, so attaching this same instance to a
        // different activity fails here with IllegalStateException.
        check(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContext()
        if (!injected) {
            injected = true
            // The navigation manager is resolved here but not kept.
            (generatedComponent() as FragmentComponent).appComponent.navigationManager.get() as NavigationManager
        }
    }

    /**
     * Views inflated through the cloned inflater get the FragmentComponentManager wrapper as their
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this,
            ),
        )
    }

    private var contextWrapper: ContextWrapper? = null
    private var contextInitialized = false
    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Object()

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
     * The default factory is passed in as the fallback that DefaultViewModelFactories wraps.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory,
        )
    }

    /**
     * This is set on the first attach and never cleared, so a reattach to the same activity does
     * no second lookup.
     */
    private var injected = false
}
