package app.collections2

/**
 * Outcome of getting an image for recognition; ErrorResult carries a failure message.
 */
abstract class ImageResult
