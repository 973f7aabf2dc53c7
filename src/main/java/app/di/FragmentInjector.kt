package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Does for the activity's fragments what Hilt's generated fragment bases do: before a fragment
 * attaches, its fragment component fills its injected fields.
 */
class FragmentInjector : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val activityComponent = (f.requireActivity() as GeneratedComponentManager<*>).generatedComponent()
        val builder = (activityComponent as FragmentComponentManager.FragmentComponentBuilderEntryPoint).fragmentComponentBuilder()
        (builder.fragment(f).build() as FragmentComponent).inject(f)
    }
}
