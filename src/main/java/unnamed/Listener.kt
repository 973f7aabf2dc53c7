package unnamed

/**
 * Told of the actions of a hybrid home view (HybridStatusView's retry, ShareButtonView's share).
 */
interface Listener
