package unnamed

/**
 * Keys of a database's type-converter map: the DAO class itself.
 */
object ClassRefs {
    @JvmStatic
    fun of(type: Class<*>): Class<*> = type
}
