/*
 * Calls a method with a null instance, filling its leading parameters from stored components so
 * that callers supply only the rest.
 */
package reflection.callers

import io.sentry.n_2
import java.lang.reflect.Method

/**
 * Parameter types leave out the bound ones: a three-parameter method with one component reports
 * two types.
 */
class BoundReceiverCaller(
    method: Method,
    val boundReceiverComponents: Array<Any>,
) : MethodCallerBase(
    method,
    bound = false,
    parameterTypes =
        method.genericParameterTypes
            .drop(boundReceiverComponents.size)
            .toTypedArray(),
),
    ComponentInjector {
    override fun call(args: Array<out Any?>): Any? {
        n_2.g(this, args)

        // The bound receiver components come before the call arguments.
        val fullArgs = arrayOf(*boundReceiverComponents, *args)

        return invokeMethod(null, fullArgs)
    }
}
