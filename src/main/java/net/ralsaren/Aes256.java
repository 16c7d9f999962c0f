/*
 * Wraps string encryption and decryption around AES256Cipher, passing every call the one shared
 * static key. AESEncrypt and AESDecrypt only forward to Encrypt and Decrypt. Decrypt alone guards
 * its input: an empty input or any exception gives an empty string.
 */
package net.ralsaren;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Aes256
{

    /**
     * Public and mutable; Encrypt and Decrypt read it on each call, so reassigning it changes the
     * key for all later calls.
     */
    public static String key = "YOUR_AES256_KEY_PLACEHOLDER";

    public static String AESEncrypt(String str) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        return Encrypt(str);
    }

    public static String AESDecrypt(String str) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        return Decrypt(str);
    }

    public static String Encrypt(String str) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        // Any exception from AES256Cipher reaches the caller here, unlike in Decrypt.
        return AES256Cipher.AES_Encode(str, Aes256.key);
    }

    public static String Decrypt(String str) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        String result = "";
        try
        {
            // A null str throws inside the try and is caught, so it also gives an empty result; an
            // empty string skips decoding.
            result = str.length() > 0 ? AES256Cipher.AES_Decode(str, Aes256.key) : "";
        }
        catch (Exception e)
        {
            // decoding failures yield an empty string
        }
        // Callers cannot tell a failed decode from empty input, since both return an empty string.
        return result;
    }

}
