package app.data.event

/** Kind of a logged content event; stored by name. */
enum class EventType {
    IMPRESSION,
    CLICK,
    READ
}
