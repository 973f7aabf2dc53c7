package app.auth

import android.content.Context
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import javax.crypto.KeyGenerator
import k7.F_2

internal suspend fun AuthTokenManager.EncryptedPrefsInitializer(context: Context) {
    val masterKeySpec = T0.c_2.a
    // The master key must be 256-bit, GCM, no padding, with purposes 3 (encrypt 1 | decrypt 2).
    if (masterKeySpec.keySize != 256) {
        throw IllegalArgumentException("invalid key size, want 256 bits got ${masterKeySpec.keySize} bits")
    }
    if (!Arrays.equals(masterKeySpec.blockModes, arrayOf("GCM"))) {
        throw IllegalArgumentException("invalid block mode, want GCM got ${Arrays.toString(masterKeySpec.blockModes)}")
    }
    if (masterKeySpec.purposes != 3) {
        throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ${masterKeySpec.purposes}")
    }
    if (!Arrays.equals(masterKeySpec.encryptionPaddings, arrayOf("NoPadding"))) {
        throw IllegalArgumentException("invalid padding mode, want NoPadding got ${Arrays.toString(masterKeySpec.encryptionPaddings)}")
    }
    // A user-authenticated key needs a validity of at least one second, since each use would
    // otherwise need its own authentication.
    if (masterKeySpec.isUserAuthenticationRequired && masterKeySpec.userAuthenticationValidityDurationSeconds < 1) {
        throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
    }
    // Create the master key in the Android keystore if it does not exist yet
    synchronized(T0.c_2.b) {
        val alias = masterKeySpec.keystoreAlias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded before it can be queried.
        keyStore.load(null)
        if (!keyStore.containsAlias(alias)) {
            try {
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(masterKeySpec)
                keyGenerator.generateKey()
            } catch (e: ProviderException) {
                throw GeneralSecurityException(e.message, e)
            }
        }
    }
    val masterKeyAlias = masterKeySpec.keystoreAlias

    // Library setup before building the keysets
    d7.a_2.a
    Y6.n_2.h(d7.c_2.b)
    if (!c7.a_2.a()) {
        Y6.n_2.f(Z6.h_2(F_2::class.java, arrayOf<f7.m_2>(Z6.f_2(Y6.c_2::class.java, 8)), 8), true)
    }
    Z6.a_2.a()

    val appContext  = context.applicationContext
    val prefFileName = "auth_prefs"
    val keyManagerBuilder = G7.d_2()
    // Names use deterministic AES256_SIV so the same preference name always maps to the same
    // stored key and can be looked up; values use AES256_GCM.
    keyManagerBuilder.f = Y6.b_2.a("AES256_SIV")
    if (appContext == null) throw IllegalArgumentException("need an Android context")
    keyManagerBuilder.b = appContext
    // Both keysets live in "auth_prefs" under these names; renaming them leaves earlier entries
    // unreadable.
    keyManagerBuilder.a = "__androidx_security_crypto_encrypted_prefs_key_keyset__"
    keyManagerBuilder.c = prefFileName
    val keyMasterKeyUri = "android-keystore://${masterKeyAlias}"
    if (!keyMasterKeyUri.startsWith("android-keystore://")) throw IllegalArgumentException("key URI must start with android-keystore://")
    keyManagerBuilder.d = keyMasterKeyUri
    val keyTemplate = keyManagerBuilder.c().a()

    val valueManagerBuilder = G7.d_2()
    valueManagerBuilder.f = Y6.b_2.a("AES256_GCM")
    valueManagerBuilder.b = appContext
    valueManagerBuilder.a = "__androidx_security_crypto_encrypted_prefs_value_keyset__"
    valueManagerBuilder.c = prefFileName
    val valueMasterKeyUri = "android-keystore://${masterKeyAlias}"
    if (!valueMasterKeyUri.startsWith("android-keystore://")) throw IllegalArgumentException("key URI must start with android-keystore://")
    valueManagerBuilder.d = valueMasterKeyUri
    val valueTemplate = valueManagerBuilder.c().a()

    val keyEncrypter = keyTemplate.t(Y6.c_2::class.java) as Y6.c_2
    val valueEncrypter = valueTemplate.t(Y6.a_2::class.java) as Y6.a_2
    // Mode 0 is MODE_PRIVATE.
    val plainPreferences = appContext.getSharedPreferences(prefFileName, 0)
    sharedPreferences = T0.b_2(plainPreferences, valueEncrypter, keyEncrypter)
}
