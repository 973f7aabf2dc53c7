/*
 * Gives the ComponentInjector base two ChaCha ciphers over the same key. cipher starts at block
 * counter 1 and macKeyCipher at counter 0, so the message keystream never reuses block 0. variant
 * selects the plain or extended-nonce state layout for both. The constructor throws unless
 * V_2.b(1) returns true.
 */
package app.crypto;

import androidx.fragment.app.V_2;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import stream.ChaChaBase;

public final class ChaCha20Poly1305Cipher extends ComponentInjector {

    public final int variant;

    public ChaCha20Poly1305Cipher(final byte[] key, final int variant) throws GeneralSecurityException {
        super(0, 0);
        this.variant = variant;
        if (V_2.b(1)) {
            this.cipher = createCipher(1, key);
            this.macKeyCipher = createCipher(0, key);
        } else {
            throw new GeneralSecurityException("Can not use ChaCha20Poly1305 in FIPS-mode.");
        }
    }

    @Override
    public final ChaChaBase createCipher(final int initialCounter, final byte[] key) throws InvalidKeyException {
        switch (this.variant) {
            case 0:
                return new ChaCha20Cipher(key, initialCounter, 0);
            default:
                return new ChaCha20Cipher(key, initialCounter, 1);
        }
    }
}
