/*
 * Immutable holder for a session id, with data-class equality.
 */
package app.session.dependency

internal data class SessionDetails(val sessionId: String)
