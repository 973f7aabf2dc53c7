package items

/**
 * An entry of a list whose entries are told apart by [key].
 */
interface ListEntry {
    val key: Any?
}
