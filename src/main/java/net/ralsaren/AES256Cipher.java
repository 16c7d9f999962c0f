/*
 * Static AES helpers. Each call builds a new Cipher through cipher(), so encoding and decoding
 * agree only when given the same key string. Encoding turns UTF-8 text into Base64 without line
 * breaks; decoding accepts Base64 with or without breaks and returns UTF-8 text.
 */
package net.ralsaren;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key string's bytes as the key and their first 16 bytes as the
 * IV; ciphertexts are Base64 text.
 */
public class AES256Cipher
{

    public static String AES_Encode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        // A wrong key or damaged input usually fails here with BadPaddingException, which
        // propagates to the caller.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException
    {
        // The UTF-8 key length sets the AES size: 16 bytes gives AES-128 and 32 gives AES-256. Any
        // length other than 16, 24 or 32 makes init throw InvalidKeyException.
        byte[] keyData = key.getBytes("UTF-8");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the key's first 16 bytes, zero-padded if the key is shorter. The same key and
        // text therefore always give the same Base64 output.
        c.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(Arrays.copyOf(keyData, 16)));
        return c;
    }

}
