/*
 * Builds Hilt's context wrapper for a fragment from either a base context or a layout inflater,
 * handing on to FragmentComponentManager.createContextWrapper.
 */
package app.hilt

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Hilt's context wrapper of a fragment (hilt-android's ViewComponentManager.FragmentContextWrapper). */
typealias FragmentContextWrapper = ContextWrapper

fun FragmentContextWrapper(base: Context?, fragment: Fragment): FragmentContextWrapper =
    FragmentComponentManager.createContextWrapper(base, fragment)

/**
 * Both builders return the same wrapper type, so callers pick by what they hold.
 */
fun FragmentContextWrapper(inflater: LayoutInflater, fragment: Fragment): FragmentContextWrapper =
    FragmentComponentManager.createContextWrapper(inflater, fragment)
