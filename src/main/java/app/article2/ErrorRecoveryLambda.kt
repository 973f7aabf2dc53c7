/*
 * Wraps a suspend block so a caller can invoke it with a throwable.
 */
package app.article2

internal final class ErrorRecoveryLambda (
    private val block: suspend (Throwable) -> Any?
) {
    suspend operator fun invoke(ex: Throwable): Any? {
        return block(ex)
    }
}
