package premium

import app.billing2.PurchaseWrapper

/**
 * The premium screen's state once billing is ready: the stored purchases, or null when there are
 * none (the offer page is shown then).
 */
class LoadedPurchases(val purchases: List<PurchaseWrapper>?)
