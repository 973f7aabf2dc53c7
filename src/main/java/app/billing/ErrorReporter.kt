/*
 * Wraps an AdsTracker, passed to BillingRepository as its errorReporter.
 */
package app.billing

import tracking.AdsTracker

class ErrorReporter(
    val crashlyticsManager: AdsTracker
)
