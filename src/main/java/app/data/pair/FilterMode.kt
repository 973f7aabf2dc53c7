package app.data.pair

/** How a name is matched against the typed text. */
enum class FilterMode {
    STARTS_WITH,
    ENDS_WITH,
    CONTAINS
}
