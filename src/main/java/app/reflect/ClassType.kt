/*
 * Describes a JVM class type by its internal name string.
 */
package app.reflect

class ClassType(val internalName: String) : JvmType()
