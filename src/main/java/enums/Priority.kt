package enums

/** The order in which cross-promo items are offered; higher first. */
enum class Priority {
    LOW,
    MEDIUM,
    HIGH
}
