package provider

/**
 * An event delivered to an injected handler.
 */
interface InjectedEvent
