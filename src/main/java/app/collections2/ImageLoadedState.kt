/*
 * Recognition state holding the loaded image's uri as a string.
 */
package app.collections2

data class ImageLoadedState(val imageUri: String) : RecognitionState()
