// Written in for the auth service's key step (app.auth.authenticate), which names
// app.article2.SearchRequestCoroutine and finds it nowhere in the tree. It is NOT the real step:
// no key, key derivation or key scheme is made here and no hidden string is decoded. It always
// fails (answers no key), so authenticate reports its "a1" error and the token manager holds no
// token.
package app.article2

/** Always answers no key: the step that would give the auth reply's key is not in the tree. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
suspend fun SearchRequestCoroutine(repository: ArticleLoader, first: String, second: String): ByteArray? = null
