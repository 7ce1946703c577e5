/*
 * Turns a string into Base64 text and back using AES in ECB mode with PKCS5 padding, keyed by the
 * UTF-8 bytes of SECRET_KEY. encrypt and decrypt build a fresh key and Cipher on every call, and a
 * round trip works only with the same key. Any failure, such as a bad key length, invalid Base64
 * or bad padding, goes to Utilities.error and the method returns null.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.util.Base64;

import br.com.dalvibex.alarmandpillreminder.Utilities;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final String SECRET_KEY = "PLACEHOLDER_KEY_";

    public static String encrypt(String plainText) {
        try {
            // The key's byte length must be one AES accepts (16, 24 or 32 bytes), or init throws
            // and the method returns null.
            SecretKeySpec secretKey = new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // A null plainText throws here, so it too yields null.
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Utilities.error(e);
            return null;
        }
    }

    public static String decrypt(String encryptedText) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // NO_WRAP matches the encoding in encrypt, which writes one line with no line breaks.
            byte[] decodedBytes = Base64.decode(encryptedText, Base64.NO_WRAP);
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Utilities.error(e);
            return null;
        }
    }
}
