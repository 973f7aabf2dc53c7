package app.citations

/**
 * Implemented by the fragment component: sets the ask-question screen's injected fields (prefs,
 * featureFlags, navigator, usageTracker) from the app component.
 */
interface CitationsFragmentInjector {
    fun injectCitationsFragment(fragment: CitationsFragment)
}
