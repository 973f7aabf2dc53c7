/*
 * Pairs a Lock with an optional, replaceable subscriber, null by default.
 */
package app.session.dependency

import app.installation.Subscriber
import sync.Lock

data class Dependency(val mutex: Lock, var subscriber: Subscriber? = null)
