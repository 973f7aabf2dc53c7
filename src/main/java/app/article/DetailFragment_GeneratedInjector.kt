package app.article

/**
 * Injector of the article screen, implemented by the fragment component (as Hilt generates it for
 * an entry-point fragment): sets [DetailFragment.repository].
 */
interface DetailFragment_GeneratedInjector {
    fun injectDetailFragment(detailFragment: DetailFragment)
}
