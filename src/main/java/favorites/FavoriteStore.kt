package favorites

/** The ids of the articles marked favourite in this process. */
object FavoriteStore {
    @JvmField
    val ids: MutableSet<Int> = HashSet()
}
