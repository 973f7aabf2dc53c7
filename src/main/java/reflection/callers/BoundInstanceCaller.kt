/*
 * Calls a reflected method on the receiver fixed at construction, forwarding the call arguments as
 * given after handing them to n_2.g.
 */
package reflection.callers

import io.sentry.n_2
import java.lang.reflect.Method

class BoundInstanceCaller(
    val receiver: Any?,
    method: Method,
) : TaskCreated(method, emptyList()),
    ComponentInjector {
    override fun call(args: Array<out Any?>): Any? {
        n_2.g(this, args)

        return method.invoke(receiver, *args)
    }
}
