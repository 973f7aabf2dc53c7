package adsentry

import app.ads2.AdsManager
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the ads manager.
 */
interface AdsComponent {
    val adsManager: Provider<AdsManager>
}
