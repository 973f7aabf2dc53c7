/*
 * Shows the language list, keeps each row in step with its install state, and injects its own
 * dependencies. On attach, injectContext wraps the base context once, and inject pulls
 * remoteStrings and appPreferences from a lazily built component; getContext and the layout
 * inflater then hand out the wrapper. onCreateView builds one row per language code and records it
 * in radioViews. onViewCreated checks the saved language and feeds each code's applyLanguage flow
 * into LanguageStateCollector, which finds rows by key and view tag, and onDestroyView clears the
 * map and the binding.
 */
package app.language2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.FragmentComponent
import app.hilt.ComponentManager
import app.hilt.FragmentContextWrapper
import app.hilt.holder.ComponentManagerOwner
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.language2.FragmentLanguageBinding as ParameterEditor
import app.strings.LocalizedStrings
import dagger.hilt.android.flags.FragmentGetContextFix
import app.locale.languageIdOf
import com.core.ui.LayoutRadioGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LanguageFragment : Fragment, ComponentManagerOwner {

    /**
     * Context wrapper made once by injectContext; getContext returns it in place of the base
     * context.
     */
    private var componentManager: FragmentContextWrapper? = null
    /**
     * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper after the
     * base context is gone.
     */
    private var injected = false
    @Volatile
    private var componentSupplier: ComponentManager? = null
    private val componentLock: Any
    /**
     * Set before the fields are fetched, so the two onAttach overloads, which both call inject,
     * inject only once.
     */
    private var injectionDone = false
    lateinit var remoteStrings: LocalizedStrings
    lateinit var appPreferences: AppPreferences
    private var binding: ParameterEditor? = null
    /**
     * Rows keyed by languageIdOf(code), read by LanguageStateCollector and onViewCreated; a later
     * row with the same id replaces the earlier one.
     */
    val radioViews = HashMap<Int, WeakReference<LinearLayout>>()
    internal val viewModel: LanguageViewModel by viewModels()

    constructor() : super() {
        this.componentLock = Any()
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a ComponentManager.
     */
    override fun getComponent(): Any {
        if (componentSupplier == null) {
            synchronized(componentLock) {
                if (componentSupplier == null) {
                    componentSupplier = ComponentManager(this)
                }
            }
        }
        return componentSupplier!!.get()
    }

    /**
     * Returns null only while there is no base context and injected is false; otherwise it ensures
     * the wrapper exists and returns it.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !injected) null
        else {
            injectContext()
            componentManager
        }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    private fun injectContext() {
        if (componentManager == null) {
            componentManager = FragmentContextWrapper(super.getContext(), this)
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun inject() {
        if (!injectionDone) {
            injectionDone = true
            val appComponent = (getComponent() as AdError2 as FragmentComponent).appComponent
            remoteStrings = appComponent.remoteStrings.get() as LocalizedStrings
            appPreferences = appComponent.appPreferences.get() as AppPreferences
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectContext()
        inject()
    }

    /**
     * Defaults to false when the key is unset; appPreferences is lateinit, so calling this before
     * inject has run throws.
     */
    fun isOfflineImagesEnabled(): Boolean {
        return (appPreferences as AppPreferences2).preferences.getBoolean("images_offline", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing view fails at once with an exception naming its resource; three are kept for
        // the binding and three are only checked.
        val v = inflater.inflate(2131558653, container, false)
        val firstButton = v.findViewById<MaterialButton>(2131362018) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131362018)}")
        val secondButton = v.findViewById<MaterialButton>(2131362020) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131362020)}")
        v.findViewById<LinearLayout>(2131362036) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131362036)}")
        v.findViewById<MaterialDivider>(2131362164) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131362164)}")
        val radioGroup = v.findViewById<LayoutRadioGroup>(2131363013) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131363013)}")
        v.findViewById<NestedScrollView>(2131363065) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(2131363065)}")

        binding = ParameterEditor(v as ConstraintLayout, firstButton, secondButton, radioGroup)
        // The arrays are read in parallel, names[i] labelling codes[i], so a shorter names array
        // makes indexing throw.
        val languageCodes = resources.getStringArray(2130903046)
        val languageNames = resources.getStringArray(2130903045)
        for (i in languageCodes.indices) {
            val code = languageCodes[i]
            val name = languageNames[i]

            val idx = languageIdOf(code)
            val ll = LinearLayout(requireContext())
            ll.orientation = 0
            ll.layoutParams = LinearLayout.LayoutParams(-1, -2)
            val rb = RadioButton(requireContext())
            rb.id = View.generateViewId()
            // Rows start disabled and hidden; LanguageStateCollector enables the radio only on
            // Installed and shows the other views per state.
            rb.isEnabled = false
            rb.text = name
            // The tags radio_button, button, text and progress_bar are how LanguageStateCollector
            // and onViewCreated find these views, so they must match there.
            rb.tag = "radio_button"
            rb.layoutParams = LinearLayout.LayoutParams(0, -2, 0.4f).apply { gravity = 17 }
            ll.addView(rb, LinearLayout.LayoutParams(0, -2, 0.4f).apply { gravity = 17 })
            val fl = FrameLayout(requireContext())
            val btn = MaterialButton(requireContext(), null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
            btn.layoutParams = FrameLayout.LayoutParams(-2, -2).apply { gravity = 1 }
            btn.text = remoteStrings.getString(2131886433)
            btn.tag = "button"
            btn.isVisible = false
            fl.addView(btn)
            val innerLl = LinearLayout(requireContext())
            innerLl.orientation = 1
            innerLl.layoutParams = LinearLayout.LayoutParams(-1, -1)
            val tv = TextView(requireContext())
            tv.text = remoteStrings.getString(2131886438)
            tv.tag = "text"
            tv.isVisible = false
            tv.layoutParams = LinearLayout.LayoutParams(-2, -2).apply { gravity = 17 }
            innerLl.addView(tv, LinearLayout.LayoutParams(-2, -2).apply { gravity = 17 })
            val pb = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
            pb.isVisible = false
            pb.tag = "progress_bar"
            // The collector writes Progress values straight into this bar, so a value of 42 shows
            // as 42 of 100.
            pb.max = 100
            pb.layoutParams = LinearLayout.LayoutParams(-1, -2).apply { gravity = 17 }
            innerLl.addView(pb, LinearLayout.LayoutParams(-2, -2).apply { gravity = 17 })
            fl.addView(innerLl)
            ll.addView(fl, LinearLayout.LayoutParams(0, -2, 0.6f))
            radioGroup.addView(ll)
            // Only weak references are stored, so a lookup can yield null, which every reader
            // handles with ?. or an early return.
            radioViews[idx] = WeakReference(ll)
        }
        var bindingRef = binding
        bindingRef!!.listener.setOnClickListener(
            LanguageClickListener(this, 0)
        )
        bindingRef = binding
        bindingRef!!.formatter.setOnClickListener(
            LanguageClickListener(this, 1)
        )
        val finalBinding = binding
        return finalBinding!!.parameter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the rows makes a collector that is still running after the view is gone return
        // early instead of touching detached views.
        radioViews.clear()
        binding = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentContextWrapper(
                inflater,
                this
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved code goes through the same languageIdOf key as in onCreateView; if no row
        // matches, nothing is checked.
        val langCode = languageIdOf(viewModel.savedLangCode.value.currentLangCode)
        radioViews[langCode]?.get()?.let { item ->
            val radio = item.findViewWithTag<RadioButton>("radio_button")
            (binding!!.operator as LayoutRadioGroup).check(radio.id)
        }
        // One coroutine per code in the view lifecycle scope; repeatOnLifecycle restarts
        // collection on each RESUMED and cancels it when the fragment drops below.
        resources.getStringArray(2130903046).forEach { code ->
            viewLifecycleOwner.lifecycleScope.launch {
                this@LanguageFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Kind 0 makes LanguageStateCollector update the row keyed by this languageId
                    // with each state the flow emits.
                    val languageId = languageIdOf(code)
                    val vm = viewModel
                    isOfflineImagesEnabled()
                    (vm.applyLanguage(languageId) as Flow<Any?>)
                        .collect(LanguageStateCollector(languageId, 0, this@LanguageFragment))
                }
            }
        }
    }

    /**
     * checkState throws if a wrapper already exists around a context other than this activity;
     * injection then repeats nothing after its first run.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentManager
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || ComponentManager.unwrap(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        injectContext()
        inject()
    }
}
