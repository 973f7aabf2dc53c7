// Written in for the auth service's key step (app.auth.authenticate), which names
// app.article2.SearchRequestCoroutine and finds it nowhere in the tree. It is this project's own
// derivation, written from its caller: the key comes only from the two remote-config parts
// (auth_service_soundex1, auth_service_soundexpart); no key or secret is held here. The local
// service in stubs/localservice seals its /auth reply with the same function.
package app.article2

import java.security.MessageDigest
import java.util.Base64

/**
 * The AES-256 key of the auth reply: SHA-256 over the Base64-decoded first part followed by the
 * decoded second part. Null while either part is empty or not Base64, so no key is made without
 * both parts.
 */
fun authKey(first: String, second: String): ByteArray? {
    val decoded = runCatching { Base64.getDecoder().decode(first) to Base64.getDecoder().decode(second) }.getOrNull()
        ?: return null
    if (decoded.first.isEmpty() || decoded.second.isEmpty()) return null
    return MessageDigest.getInstance("SHA-256").run { update(decoded.first); digest(decoded.second) }
}

/** The key step as authenticate calls it, run on the article repository's dispatcher. */
suspend fun SearchRequestCoroutine(repository: ArticleLoader, first: String, second: String): ByteArray? =
    kotlinx.coroutines.withContext(repository.dispatcher) { authKey(first, second) }
