package items

/**
 * An item of a list whose entries are told apart by [key].
 */
interface ListItem {
    val key: Any?
}
