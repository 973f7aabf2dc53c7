package app.data.pair

/** Operator of a text filter. */
enum class TextOperator {
    CONTAINS,
    STARTS_WITH
}
