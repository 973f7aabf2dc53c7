/*
 * Forwards invoke to the wrapped ArticleBlocksLoader and returns its result.
 */
package app.store.flow

class ScopeCallLambda(private val block: ArticleBlocksLoader) {

    suspend fun invoke() = block.invoke()

}
