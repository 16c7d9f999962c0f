/*
 * Round-trips text through Aes256 using its shared static key, which the test swaps and then
 * restores. This covers non-ASCII text and the empty-string replies for bad input.
 */
package com.cyvifen.beatrevmap;

import static org.junit.Assert.*;

import java.security.InvalidKeyException;

import net.ralsaren.Aes256;

import org.junit.Test;

public class Aes256Test extends AppTest {

    @Test
    public void encryptsAndDecryptsWithTheSharedKeyOnly() throws Exception {
        String placeholder = Aes256.key;
        // With the key that was set before the test, encrypting throws InvalidKeyException.
        assertThrows(InvalidKeyException.class, () -> Aes256.AESEncrypt("score=1"));
        try {
            Aes256.key = "0123456789abcdef0123456789ABCDEF";
            String secret = Aes256.AESEncrypt("score=1 곡");
            assertNotEquals("score=1 곡", secret);
            assertEquals("score=1 곡", Aes256.AESDecrypt(secret));
            // Empty input, text that is not a ciphertext under the key, and a ciphertext made
            // under another key all decrypt to "" without throwing.
            assertEquals("", Aes256.AESDecrypt(""));
            assertEquals("", Aes256.AESDecrypt("bm90IGEgY2lwaGVydGV4dA=="));
            Aes256.key = "fedcba9876543210FEDCBA9876543210";
            assertEquals("", Aes256.AESDecrypt(secret));
        } finally {
            // Restored in finally so that a failed assertion still leaves the static key as it was
            // for later tests.
            Aes256.key = placeholder;
        }
    }
}
