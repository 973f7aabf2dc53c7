package startupentry

import app.pack.PremiumPackManager
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the premium pack manager.
 */
interface PackComponent {
    val premiumPackManager: Provider<PremiumPackManager>
}
