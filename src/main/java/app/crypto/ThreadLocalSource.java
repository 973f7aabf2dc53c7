/*
 * Per-thread factory. The first get() on each thread builds an object chosen by kind: 0 gives an
 * AES/GCM/NoPadding Cipher, 1 gives a SecureRandom and any other value gives a plain Random. Later
 * calls on the same thread return that same object.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;

import primitives.CipherEngineFactory;

public final class ThreadLocalSource extends ThreadLocal {

    public final int kind;

    public ThreadLocalSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Object initialValue() {
        switch (kind) {
            case 0:
                try {
                    return (Cipher) CipherEngineFactory.CIPHER.policy.getInstance("AES/GCM/NoPadding");
                } catch (GeneralSecurityException e) {
                    // A failed lookup surfaces as an unchecked exception at the first get() on
                    // that thread.
                    throw new IllegalStateException(e);
                }
            case 1:
                Random secureRandom = new SecureRandom();
                // Forces the generator to seed itself.
                secureRandom.nextLong();
                return secureRandom;
            default:
                return new Random();
        }
    }
}
