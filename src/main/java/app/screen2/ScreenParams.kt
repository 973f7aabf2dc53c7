package app.screen2

/**
 * How BaseScreen finds its article: by id, by inner URL, by entity id or by name.
 */
sealed class ScreenParams
