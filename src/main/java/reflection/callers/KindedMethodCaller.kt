package reflection.callers

import io.sentry.n_2
import java.lang.reflect.Method

// kind 0: instance method, receiver in args[0];
// kind 1: static method of an object whose instance comes first in args;
// any other kind: static method.
class KindedMethodCaller(
    val kind: Int,
    method: Method,
) : MethodCallerBase(
    method,
    kind == 1,
    skipParts = if (kind == 1) 4 else 6,
) {
    /**
     * Every kind sends args to n_2.g first, before any receiver is split off.
     */
    override fun call(args: Array<out Any?>): Any? {
        return when (kind) {
            0 -> {
                n_2.g(this, args)
                val instance = args[0]
                // Everything after the receiver is passed on, so a one-element array leaves an
                // empty argument list.
                val methodArgs = if (args.size <= 1) arrayOf() else args.copyOfRange(1, args.size)

                invokeMethod(instance, methodArgs)
            }

            1 -> {
                n_2.g(this, args)
                // The first argument is only verified as the object instance; the method itself is
                // invoked without a receiver.
                verifyObjectInstance(args.firstOrNull())
                val methodArgs = if (args.size <= 1) arrayOf() else args.copyOfRange(1, args.size)

                invokeMethod(null, methodArgs)
            }

            else -> {
                n_2.g(this, args)

                // All arguments pass through unchanged.
                invokeMethod(null, args)
            }
        }
    }
}
