package unnamed

/**
 * A value made by [initializer] on first access (a database's DAO).
 */
class LazyValue(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)
