/*
 * Shows a content fragment inside a dialog whose look comes from arguments: a fullscreen flag, a
 * theme, and width and height as fractions of the display. onCreate reads these and instantiates
 * the content fragment. onCreateDialog builds the container and dialog, and onStart sizes the
 * window and commits the fragment into the container. The navigation manager obtained on attach
 * receives MatchPredicate on each resume and DismissPredicate on dismiss. Context wrapping,
 * component creation and the view-model factory follow the same pattern as ContainerFragment.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import app.events.DismissPredicate
import app.events.MatchPredicate
import app.navigation.NavigationManager
import com.app.R
import dagger.hilt.android.flags.FragmentGetContextFix
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

class DialogFragmentWrapper : DialogFragment(), GeneratedComponentManager<Any> {

    /**
     * super.onAttach also runs the Activity overload when there is a host activity, so
     * injectNavigationManager is reached twice and only the first call does work.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        injectNavigationManager()
    }


    override fun getTheme(): Int {
        // Before onCreate, themeResId is null and the fallback style is used; onCreate's getInt
        // has the same default, so a missing key gives the same theme.
        return themeResId ?: 2131951961
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys give false and 0f, and a zero fraction later makes onStart keep the
        // window's current size on that axis.
        fullscreen = arguments?.getBoolean("fragment_is_fullscreen", false) ?: false
        themeResId = arguments?.getInt("fragment_theme_res_id", 2131951961) ?: 2131951961
        widthFraction = arguments?.getFloat("fragment_width") ?: 0f
        heightFraction = arguments?.getFloat("fragment_height") ?: 0f
        // Any failure, such as a missing class name or a class that cannot be instantiated, is
        // logged and the dialog is dismissed; contentFragment then stays null, so onStart commits
        // nothing.
        try {
            val fragmentClassName = requireArguments().getString("fragment_class")
                ?: throw IllegalArgumentException("Fragment class name is required")
            val fragment = childFragmentManager.fragmentFactory.instantiate(
                requireContext().classLoader, fragmentClassName
            )
            fragment.arguments = arguments?.getBundle("fragment_args")
            contentFragment = fragment
        } catch (e: Exception) {
            Log.e("BaseDialogFragmentWrapper", "Failed to create content fragment", e)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val container = FrameLayout(requireContext())
        container.id = R.id.dialog_fragment_container
        // Fullscreen dialogs get no rounded background; others get corners sized from a dimension
        // resource and the theme's colorSurface, or white when that attribute is not set.
        if (!fullscreen) {
            val shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(container.resources.getDimension(2131165364))
                .build()
            val backgroundDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
                setTint(MaterialColors.getColor(container.context, com.google.android.material.R.attr.colorSurface, Color.WHITE))
            }
            container.background = backgroundDrawable
        }
        containerView = container
        // theme is getTheme(), so the argument theme applies here; the window starts at
        // wrap-content on both axes, and onStart may resize it.
        return Dialog(requireContext(), theme).apply {
            setContentView(containerView)
            window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // navigationManager is lateinit and is set on attach, before any dismiss can happen.
        navigationManager.dispatchEvent(DismissPredicate)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this,
            ),
        )
    }

    override fun onResume() {
        super.onResume()
        // This is dispatched on every resume, not only the first.
        navigationManager.dispatchEvent(MatchPredicate)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog?.window != null) {
            val dialogWindow = dialog.window
            val layoutParams = dialogWindow!!.attributes
            // Example: on a 1080-pixel-wide display with widthFraction 0.9, the width is 972 px;
            // with a fraction of 0 the product is 0, so the current width is kept, which is
            // WRAP_CONTENT from onCreateDialog. Fullscreen uses the full display size on both
            // axes.
            val width =
                (resources.displayMetrics.widthPixels * if (fullscreen) 1f else widthFraction).toInt()
            val height =
                (resources.displayMetrics.heightPixels * if (fullscreen) 1f else heightFraction).toInt()
            // A zero size keeps the window's current dimension.
            dialogWindow.setLayout(
                width.takeIf { it != 0 } ?: layoutParams.width,
                height.takeIf { it != 0 }
                    ?: layoutParams.height
            )
        }
        contentFragment?.let {
            // onStart runs again on every restart, and this check skips the commit when a fragment
            // already occupies the container, such as one restored after a configuration change.
            if (childFragmentManager.findFragmentById(containerView.id) == null) {
                childFragmentManager.commit {
                    replace(
                        containerView.id,
                        it
                    )
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The wrapper was made for the first activity, so attaching to a different one fails with
        // IllegalStateException.
        check(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContext()
        injectNavigationManager()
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

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInitialized) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory,
        )
    }

    private var injected = false
    /**
     * Looks up the navigation manager once and keeps it for the dispatches in onResume and
     * onDismiss.
     */
    private fun injectNavigationManager() {
        if (!injected) {
            injected = true
            navigationManager = (generatedComponent() as FragmentComponent).appComponent.navigationManager.get() as NavigationManager
        }
    }

    private lateinit var navigationManager: NavigationManager
    private var fullscreen = false
    private var themeResId: Int? = null
    private var widthFraction = 0f
    private var heightFraction = 0f
    private var contentFragment: Fragment? = null
    /**
     * Set in onCreateDialog; onStart reads its id for the child lookup and commit.
     */
    private lateinit var containerView: FrameLayout
}
