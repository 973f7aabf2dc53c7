/*
 * Wraps a float vector; data class equality compares the array by reference.
 */
package app.embeddings

data class Embeddings(
    val value: FloatArray,
)
