package app.entities

/**
 * Injector of [EntitiesFragment], implemented by the fragment component (as Hilt generates it for
 * an entry-point fragment): fills the fragment's mainImmediateDispatcher.
 */
interface EntitiesFragmentInjector {
    fun injectEntitiesFragment(entitiesFragment: EntitiesFragment)
}
