package app.reflect

/**
 * A type as the JVM names it: a class (ClassType) or an array of some JvmType (ArrayType).
 */
abstract class JvmType
