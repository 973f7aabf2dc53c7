/*
 * Resolves one type argument of a reflected type to a Java Type. It reads the Java type from type,
 * then picks an array's component type, Object for a non-array class, or entry index of arguments
 * for a parameterized type; any other kind throws.
 */
package app.article2

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.Lazy
import ub.q0_2
import Fc.C_2
import Xa.k

/** Resolves the Java type of one type argument of [type]. */
class TypeArgumentProvider(
    private val type: q0_2,
    private val index: Int,
    private val arguments: Lazy<List<Type>>,
) : () -> Type {
    override operator fun invoke(): Type {
        // A null result reaches the final branch and throws there, because null is not a
        // ParameterizedType.
        val javaType = type.b?.invoke() as Type?
        val componentType: Type
        if (javaType is Class<*>) {
            componentType = (if (javaType.isArray) javaType.componentType else Any::class.java)!!
        } else if (javaType is GenericArrayType) {
            // A generic array has a single argument, its component, so only index 0 is valid.
            if (index != 0) {
                throw C_2("Array type has been queried for a non-0th argument: $type")
            }
            componentType = javaType.genericComponentType!!
        } else {
            if (javaType !is ParameterizedType) {
                throw C_2("Non-generic type has been queried for arguments: $type")
            }
            // The lazy arguments list is read only here; an index outside its range throws.
            var argument = arguments.value[index]
            if (argument is WildcardType) {
                // Prefer the lower bound, fall back to the upper bound
                argument = (k.j0(argument.lowerBounds) ?: k.i0(argument.upperBounds))!!
            }
            componentType = argument
        }
        return componentType
    }
}
