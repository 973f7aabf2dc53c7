package testing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.settings.SettingsFragment
import com.app.R
import com.app.ui.AdaptiveActivity

/** Every fragment under [manager], child fragments included. */
fun allFragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

/** Selects the settings tab, as its bottom navigation item does, and returns its screen once shown. */
fun settingsTab(activity: AdaptiveActivity): SettingsFragment {
    activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_settings
    idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container) is SettingsFragment }
    return activity.supportFragmentManager.findFragmentById(R.id.main_container) as SettingsFragment
}
