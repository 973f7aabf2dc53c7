/*
 * Immutable record of one event on an entity, with optional reading time and read percentage; both
 * secondary constructors set id to 0 so callers can build rows not yet stored.
 */
package app.data.event

data class EventLog(
    val id: Long,
    val entityId: Int,
    val eventType: EventType,
    val timestamp: Long,
    val readingTimeMillis: Long?,
    val readPercentage: Float?
) {
    /**
     * Shortcut for a READ event, stamped with the current time unless a timestamp is passed.
     */
    constructor(
        entityId: Int,
        timestamp: Long = System.currentTimeMillis(),
        readingTimeMillis: Long?,
        readPercentage: Float?
    ) : this(
        id = 0,
        entityId = entityId,
        eventType = EventType.READ,
        timestamp = timestamp,
        readingTimeMillis = readingTimeMillis,
        readPercentage = readPercentage
    )

    /** An event of [eventType] (id 0: the database assigns it). */
    constructor(entityId: Int, eventType: EventType, timestamp: Long, readingTimeMillis: Long?, readPercentage: Float?) :
        this(0, entityId, eventType, timestamp, readingTimeMillis, readPercentage)
}
