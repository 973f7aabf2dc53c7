package app.screen2

/**
 * Opens an article by id, passed as detail_by_id.
 */
data class ById(val id: Int) : ScreenParams()
