package app.settings

/**
 * Implemented by the fragment component: fills the settings fragment's injected fields
 * (preferencesHelper, remoteStrings, navigationManager, premiumDataPreferences).
 */
interface SettingsFragment_GeneratedInjector {
    fun injectSettingsFragment(fragment: SettingsFragment)
}
