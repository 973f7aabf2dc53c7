package app.data.pair

/** A parameter the search can be filtered by. */
abstract class FilterItem {
    abstract val id: Int
    abstract val title: String
    abstract val description: String
    abstract val type: FilterParameterType
}
