/*
 * Describes a JVM array type by the JvmType of its elements.
 */
package app.reflect

class ArrayType (
    val elementType: JvmType
) : JvmType()
