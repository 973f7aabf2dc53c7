package app.collection.adapter

/**
 * Injector of [RecognitionFragment], implemented by the fragment component (as Hilt generates it
 * for an entry-point fragment): fills the fragment's remoteStrings.
 */
interface RecognitionFragmentInjector {
    fun injectRecognitionFragment(recognitionFragment: RecognitionFragment)
}
