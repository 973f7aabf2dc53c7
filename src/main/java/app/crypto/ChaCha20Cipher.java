/*
 * Builds the 16-word initial state for a ChaCha stream cipher in one of two layouts chosen by
 * variant. Variant 0 puts a 3-word nonce directly into the state. Any other value takes a 6-word
 * nonce and first derives an 8-word subkey from the key and the first four nonce words. buildState
 * and getNonceLength agree per variant: 3 words is 12 bytes and 6 words is 24 bytes.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.util.Arrays;

import stream.ChaChaBase;

public final class ChaCha20Cipher extends ChaChaBase {

    public final int variant;

    public ChaCha20Cipher(final byte[] key, int initialCounter, int variant) throws InvalidKeyException {
        super(key, initialCounter);
        this.variant = variant;
    }

    @Override
    public final int[] buildState(final int[] nonce, int initialCounter) {
        switch (variant) {
            case 0: {
                if (nonce.length != 3) {
                    // The message reports bits as words times 32, so a 4-word nonce reads as
                    // 128-bit.
                    throw new IllegalArgumentException(String.format("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", nonce.length * 32));
                }
                final int[] keyBytes = (int[]) this.key;
                final int[] constants = CitationEntry.CONSTANTS;
                final int[] iArr = new int[16];
                System.arraycopy(constants, 0, iArr, 0, constants.length);
                // The layout is the constants, then eight key words, then the block counter at
                // word 12, then the three nonce words at words 13 to 15.
                System.arraycopy(keyBytes, 0, iArr, constants.length, 8);
                iArr[12] = initialCounter;
                System.arraycopy(nonce, 0, iArr, 13, nonce.length);
                return iArr;
            }

            default: {
                if (nonce.length != 6) {
                    throw new IllegalArgumentException(String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", nonce.length * 32));
                }
                final int[] iArr = new int[16];
                final int[] keyBytes = (int[]) this.key;
                final int[] constants = CitationEntry.CONSTANTS;
                // Derive a subkey from the key and the first four nonce words.
                final int[] subkeyState = new int[16];
                System.arraycopy(constants, 0, subkeyState, 0, constants.length);
                System.arraycopy(keyBytes, 0, subkeyState, constants.length, 8);
                subkeyState[12] = nonce[0];
                subkeyState[13] = nonce[1];
                subkeyState[14] = nonce[2];
                subkeyState[15] = nonce[3];
                // After permutation, words 0-3 and 12-15 form the subkey. Moving 12-15 into 4-7
                // lets copyOf(…, 8) take both halves in order.
                CitationEntry.permute(subkeyState);
                subkeyState[4] = subkeyState[12];
                subkeyState[5] = subkeyState[13];
                subkeyState[6] = subkeyState[14];
                subkeyState[7] = subkeyState[15];
                final int[] subkey = Arrays.copyOf(subkeyState, 8);
                System.arraycopy(constants, 0, iArr, 0, constants.length);
                System.arraycopy(subkey, 0, iArr, constants.length, 8);
                iArr[12] = initialCounter;
                // Word 13 is fixed at zero and only the last two nonce words enter this state,
                // because the first four were already consumed by the subkey.
                iArr[13] = 0;
                iArr[14] = nonce[4];
                iArr[15] = nonce[5];
                return iArr;
            }
        }
    }

    @Override
    public final int getNonceLength() {
        switch (variant) {
            case 0:
                return 12;
            default:
                return 24;
        }
    }
}
