package app.locale

/**
 * The app's content language, held by its two-letter code ("en", "ru", ...).
 */
data class Language(val code: String)
