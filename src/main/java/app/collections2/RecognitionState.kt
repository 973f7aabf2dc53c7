package app.collections2

/**
 * What the recognition screen shows: an error, the chosen image, the analysis in progress or
 * the results.
 */
abstract class RecognitionState
