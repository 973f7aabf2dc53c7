package converter

import app.data.event.EventType

/**
 * Reads the event type stored as text in `event_log.eventType` (the names the insert adapter
 * writes).
 */
object EventTypeParser {
    @JvmStatic
    fun parse(value: String): EventType = when (value) {
        "IMPRESSION" -> EventType.IMPRESSION
        "CLICK" -> EventType.CLICK
        "READ" -> EventType.READ
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }
}
