package app.data.notification

/** One row of `notification_attempts` or `notification_shown`; id 0 lets SQLite assign it. */
data class NotificationRecord(
    val timestamp: Long,
    val id: Long = 0
)
