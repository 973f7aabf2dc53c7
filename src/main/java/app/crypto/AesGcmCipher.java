/*
 * Wraps an AES key for GCM use and picks the IV parameter type the running platform accepts. The
 * constructor builds the key spec only when V_2.c(2) returns true and throws otherwise.
 * makeParameterSpec is static and does not depend on any instance. threadLocalCipher gives each
 * thread its own AES/GCM/NoPadding Cipher, because a ThreadLocalSource of kind 0 creates one per
 * thread on first use.
 */
package app.crypto;

import androidx.fragment.app.V_2;

import filters.EmptyFilter;

import j$.util.Objects;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import primitives.MatchPredicate;

public final class AesGcmCipher {

    public static final ThreadLocalSource threadLocalCipher = new ThreadLocalSource(0);

    public final SecretKeySpec key;
    public final boolean ready;

    public AesGcmCipher(final byte[] keyBytes) throws GeneralSecurityException {
        if (V_2.c(2)) {
            MatchPredicate.validateKeySize(keyBytes.length);
            this.key = new SecretKeySpec(keyBytes, "AES");
            this.ready = true;
            return;
        }
        throw new GeneralSecurityException("Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not available.");
    }

    public static AlgorithmParameterSpec makeParameterSpec(final byte[] nonce) {
        int length = nonce.length;
        if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            int emptyFilterValue = EmptyFilter.value;
            Integer version;
            if (!Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
                version = null;
            } else {
                version = platform.FlowCollector2.getAndroidApiLevel();
            }
            // A missing API level becomes -1, which falls into the legacy branch below, so an
            // Android runtime with an unknown level gets IvParameterSpec.
            int intValue = version != null ? version.intValue() : -1;
            // Old Android releases do not accept GCMParameterSpec.
            if (intValue <= 19) {
                return new IvParameterSpec(nonce, 0, length);
            }
        }
        // The tag length is 128 bits, and the whole nonce array, from offset 0 to its length, is
        // the IV.
        return new GCMParameterSpec(128, nonce, 0, length);
    }
}
