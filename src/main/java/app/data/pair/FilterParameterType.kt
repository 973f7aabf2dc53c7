package app.data.pair

/** Value type of a filter parameter; the number editor branches on the declaration order. */
enum class FilterParameterType {
    STRING,
    INTEGER,
    FLOAT,
    LIST
}
