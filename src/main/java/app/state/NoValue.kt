package app.state

/**
 * The value a combined slot holds before its flow has emitted (ProfileFlowCollector skips it).
 */
object NoValue
