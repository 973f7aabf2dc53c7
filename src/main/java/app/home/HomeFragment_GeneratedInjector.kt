package app.home

/**
 * Injector of HomeFragment, implemented by the fragment component (as Hilt generates it for an
 * entry-point fragment). HomeFragment has no injected fields; its view model comes from the
 * component's view-model factory.
 */
interface HomeFragment_GeneratedInjector {
    fun injectHomeFragment(homeFragment: HomeFragment)
}
