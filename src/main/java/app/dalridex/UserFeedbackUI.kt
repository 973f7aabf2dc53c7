package app.dalridex

/**
 * The reason fields apply only to reports; a plain thumbs up or down leaves them null.
 */
data class UserFeedbackUI(
    // Статус обратной связи пользователя: true - лайк, false - дизлайк
    val thumbsUp: Boolean,

    // Причина жалобы (если есть)
    val reportReason: String?,

    // Детали других причин (если выбрана "другая причина")
    val otherReasonDetails: String?,
)
