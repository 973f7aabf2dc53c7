package app.hilt

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * A fragment's Hilt component manager, as the fragments that carry their own Hilt plumbing call
 * it: hands on to hilt-android's FragmentComponentManager.
 */
class ComponentManager(fragment: Fragment) {
    private val manager = FragmentComponentManager(fragment)

    fun get(): Any = manager.generatedComponent()

    companion object {
        /** The activity a fragment's context wrapper stands on. */
        fun unwrap(context: Context): Context = FragmentComponentManager.findActivity(context)
    }
}
