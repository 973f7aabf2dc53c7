/*
 * Calls a reflected method on the receiver given as the first argument, passing the remaining
 * arguments; a single argument means a call with no arguments.
 */
package reflection.callers

import io.sentry.n_2
import java.lang.reflect.Method
import java.lang.reflect.Type

class UnboundMethodCaller(
    method: Method,
    parameterTypes: List<Type>,
) : TaskCreated(method, parameterTypes) {
    override fun call(args: Array<out Any?>): Any? {
        n_2.g(this, args)

        val instance = args[0]
        val methodArgs = if (args.size <= 1) arrayOf() else args.copyOfRange(1, args.size)

        return method.invoke(instance, *methodArgs)
    }
}
