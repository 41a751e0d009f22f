/*
 * Decrypts Base64 text with AES in CBC mode and PKCS5 padding, using the caller's key bytes and
 * one shared IV constant. The public method turns the text into UTF-8 bytes, and the private one
 * decodes them, decrypts them and rebuilds a UTF-8 string.
 */
package app.scan;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * AES IV
     */
    private static final IvParameterSpec IV = new IvParameterSpec(new byte[]{
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    });

    public static String decryptString(String str, byte[] pwd) {
        try {
            byte[] dec = str.getBytes("UTF-8");
            return decryptBytes(dec, pwd);
        } catch (Exception e) {
            // Any failure, whether in Base64 decoding, the key or the padding, is rethrown as a
            // RuntimeException that keeps only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }
    // AES (CBC, IV=0, base64 decode)
    private static String decryptBytes(byte[] dec, byte[] pwd) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key length picks the AES variant (16, 24 or 32 bytes); any other length fails in
            // init and is rethrown as a RuntimeException.
            SecretKeySpec keySpec = new SecretKeySpec(pwd, "AES");
            dec = Base64.decode(dec, Base64.NO_WRAP);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IV);
            byte[] ret = cipher.doFinal(dec);
            return new String(ret, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
