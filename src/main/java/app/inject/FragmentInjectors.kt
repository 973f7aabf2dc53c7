package app.inject

import app.collection.adapter.RecognitionFragment
import app.strings.LocalizedStrings

/** Members injectors of the fragments' injected fields, called by the fragment component. */
object FragmentInjectors {

    @JvmStatic
    fun injectRemoteStrings(instance: RecognitionFragment, remoteStrings: LocalizedStrings) {
        instance.remoteStrings = remoteStrings
    }
}
