package app.data.pair

/** Operator of a number filter; the search query branches on the declaration order. */
enum class FilterOperator {
    GREATER_THAN,
    LESS_THAN,
    EQUALS
}
