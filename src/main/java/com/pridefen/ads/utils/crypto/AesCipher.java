/*
 * Wraps javax.crypto AES so a caller can encrypt or decrypt one block into a buffer it owns.
 * setKey must run before either call, because run passes the stored key to Cipher.init.
 */
package com.pridefen.ads.utils.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** One 16-byte AES block at a time, with a key cut or zero-padded to 16 bytes. */
public final class AesCipher {
    private SecretKeySpec key;

    public void setKey(byte[] seed) {
        byte[] bytes = new byte[16];
        // A 5-byte seed fills bytes 0 to 4 and leaves 5 to 15 zero; a 20-byte seed keeps only its
        // first 16.
        System.arraycopy(seed, 0, bytes, 0, Math.min(16, seed.length));
        key = new SecretKeySpec(bytes, "AES");
    }

    public void encrypt(byte[] in, byte[] out) {
        run(Cipher.ENCRYPT_MODE, in, out);
    }

    public void decrypt(byte[] in, byte[] out) {
        run(Cipher.DECRYPT_MODE, in, out);
    }

    private void run(int mode, byte[] in, byte[] out) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, key);
            // Only in[0..15] is read, and out must have room for 16 bytes from offset 0.
            cipher.doFinal(in, 0, 16, out, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
