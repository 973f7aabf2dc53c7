/*
 * LoadResult failure variant holding a message, printed as Error(message=...).
 */
package app.ads2

data class ErrorState(
    val message: String
) : LoadResult() {
    override fun toString(): String = "Error(message=$message)"
}
