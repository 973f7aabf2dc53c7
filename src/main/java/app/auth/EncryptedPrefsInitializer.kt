/*
 * Builds the encrypted preferences store that holds the tokens. It first checks that the library's
 * default master-key spec is 256-bit AES-GCM with no padding, usable for both encryption and
 * decryption. It then creates that key in the Android keystore if it is absent. Finally it opens
 * the auth_prefs file with the key and assigns it to the manager's sharedPreferences, which must
 * happen before any read of that field.
 */
package app.auth

import android.content.Context
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import javax.crypto.KeyGenerator
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

internal suspend fun AuthTokenManager.EncryptedPrefsInitializer(context: Context) {
    val masterKeySpec = MasterKeys.AES256_GCM_SPEC
    if (masterKeySpec.keySize != 256) {
        throw IllegalArgumentException("invalid key size, want 256 bits got ${masterKeySpec.keySize} bits")
    }
    if (!Arrays.equals(masterKeySpec.blockModes, arrayOf("GCM"))) {
        throw IllegalArgumentException("invalid block mode, want GCM got ${Arrays.toString(masterKeySpec.blockModes)}")
    }
    // 3 is PURPOSE_ENCRYPT (1) OR PURPOSE_DECRYPT (2).
    if (masterKeySpec.purposes != 3) {
        throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ${masterKeySpec.purposes}")
    }
    if (!Arrays.equals(masterKeySpec.encryptionPaddings, arrayOf("NoPadding"))) {
        throw IllegalArgumentException("invalid padding mode, want NoPadding got ${Arrays.toString(masterKeySpec.encryptionPaddings)}")
    }
    // A key that requires user authentication must allow a validity window of at least one second.
    if (masterKeySpec.isUserAuthenticationRequired && masterKeySpec.userAuthenticationValidityDurationSeconds < 1) {
        throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
    }
    // Create the master key in the Android keystore if it does not exist yet
    synchronized(MasterKeys::class.java) {
        val alias = masterKeySpec.keystoreAlias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded with null before its aliases can be queried.
        keyStore.load(null)
        if (!keyStore.containsAlias(alias)) {
            try {
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(masterKeySpec)
                keyGenerator.generateKey()
            } catch (e: ProviderException) {
                // An unchecked ProviderException from key generation is rethrown as a checked
                // GeneralSecurityException that keeps the cause.
                throw GeneralSecurityException(e.message, e)
            }
        }
    }
    val masterKeyAlias = masterKeySpec.keystoreAlias

    val appContext  = context.applicationContext
    val prefFileName = "auth_prefs"
    if (appContext == null) throw IllegalArgumentException("need an Android context")
    // Preference names use deterministic AES256-SIV, so lookups by name still work. Values use
    // AES256-GCM.
    sharedPreferences = EncryptedSharedPreferences.create(
        prefFileName, masterKeyAlias, appContext,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
