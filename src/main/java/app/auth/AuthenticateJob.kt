/*
 * Gets a new access and refresh token pair by sending device-bound auth data, then decrypting the
 * server's AES-GCM payload with a key built on the dispatcher from two remote-config values. It
 * returns null on success, after saveTokens stores both tokens. Each failure point returns a
 * localized message with its own short code (f1, a1, a2), so callers treat any non-null result as
 * an error.
 */
package app.auth

import android.util.Base64
import com.app.R
import com.sylerel.medical.app.ui.features.common.network.AuthData
import com.core.data.network.TokenResponse
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun AuthTokenManager.authenticate(): String? {
    val deviceId = appPreferences.getDeviceId()
    val authData = AuthData("com.soft24hours.directorys.medical.diseasemulti.free", 30000007, deviceId)
    val authService = authLazy.value
    val response = authService.authenticate(authData)
    // A non-2xx response puts the HTTP status code and the error body text into the f1 message.
    if(!response.isSuccessful ) return "${remoteStrings.getString(R.string.some_thing_went_wrong)} ${response.code()} (f1): ${response.errorBody()?.string()}"
    var key: ByteArray? = null
    // The key is built only when both remote-config values pass isBase64. Otherwise key stays null
    // and the a1 message is returned.
    if(isBase64(remoteConfig.authServiceSoundex1) && isBase64(remoteConfig.authServiceSoundexPart)) key = withContext(dispatcher) { app.article2.SearchRequestCoroutine(articleRepository,remoteConfig.authServiceSoundex1,remoteConfig.authServiceSoundexPart) }
    if(key == null ) return "${remoteStrings.getString(R.string.some_thing_went_wrong)} a1"
    var body = response.body()?.encryptedResponse ?: return "${remoteStrings.getString(R.string.some_thing_went_wrong)} a2"

    val decodedBytes = Base64.decode(body, Base64.DEFAULT)
    // Extract IV (first 16 bytes), authentication tag (next 16 bytes), and ciphertext (remaining bytes)
    val iv = decodedBytes.copyOfRange(0, 16)
    val hmac = decodedBytes.copyOfRange(16, 32)
    // For a 48-byte decoded payload the ciphertext is bytes 32 to 47, which is 16 bytes. A payload
    // shorter than 32 bytes makes copyOfRange throw.
    val ciphertext = decodedBytes.copyOfRange(32, decodedBytes.size)
    // Use AES-GCM cipher
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    // 128 is the tag length in bits, which matches the 16-byte tag slice.
    val spec = GCMParameterSpec(128, iv)
    val keySpec = SecretKeySpec(key, "AES")
    cipher.init(Cipher.DECRYPT_MODE, keySpec, spec)

    // Concatenate ciphertext and hmac to form the input for doFinal
    val ciphertextWithTag = ByteArray(ciphertext.size + hmac.size)
    System.arraycopy(ciphertext, 0, ciphertextWithTag, 0, ciphertext.size)
    // Java's GCM decryption expects the tag after the ciphertext, so the tag moves from the front
    // to the end. doFinal throws AEADBadTagException if the tag does not verify.
    System.arraycopy(hmac, 0, ciphertextWithTag, ciphertext.size, hmac.size)
    val decryptedBytes = cipher.doFinal(ciphertextWithTag)
    val decryptedString = String(decryptedBytes, Charsets.UTF_8)
    val json = JSONObject(decryptedString)
    // getString throws JSONException if either field is missing from the decrypted JSON.
    val tokenResponse = TokenResponse(json.getString("access_token"), json.getString("refresh_token"))
    saveTokens(tokenResponse.accessToken,tokenResponse.refreshToken)
    return null
}
