package app.ads2

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the banner shown by AdsManager.showAd when its screen pauses (true) or resumes (false).
 */
class AdEventSource {
    val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    fun onPause() {
        listeners.forEach { it(true) }
    }

    fun onResume() {
        listeners.forEach { it(false) }
    }
}

/** The name the main screen uses for [AdEventSource]. */
typealias AdsStorage = AdEventSource
