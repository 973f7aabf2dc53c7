package billingentry

import app.billing.BillingRepository
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the billing repository.
 */
interface BillingComponent {
    val billingRepository: Provider<BillingRepository>
}
