/*
 * Shared base for method callers: it passes the declaring class to LinkType only when bound, and
 * reports void methods as returning Unit instead of the null that Method.invoke gives. With
 * skipParts 6, bit 2 is set, so static methods are unbound and others bound; with skipParts 4 the
 * given bound flag is used.
 */
package reflection.callers

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

abstract class MethodCallerBase(
    method: Method,
    bound: Boolean,
    parameterTypes: Array<Type>,
) : LinkType(
    method,
    method.genericReturnType,
    if (bound) method.declaringClass else null,
    parameterTypes,
) {
    val returnsUnit: Boolean = method.genericReturnType == Void.TYPE

    // When bit 2 of skipParts is set, the method is bound unless it is static.
    constructor(method: Method, bound: Boolean, skipParts: Int) : this(
        method,
        if (skipParts and 2 != 0) !Modifier.isStatic(method.modifiers) else bound,
        method.genericParameterTypes,
    )

    fun invokeMethod(instance: Any?, args: Array<out Any?>): Any? {
        val value = (member as Method).invoke(instance, *args)

        return if (returnsUnit) Unit else value
    }
}
