package app.math

/**
 * Vector helpers for the recommendation embeddings.
 */
object VectorMath {

    /**
     * Cosine similarity of two unit vectors, i.e. their dot product. Only the common length is
     * compared.
     */
    @JvmStatic
    fun similarity(first: FloatArray, second: FloatArray): Float {
        var sum = 0f
        for (index in 0 until minOf(first.size, second.size)) {
            sum += first[index] * second[index]
        }
        return sum
    }
}
