package app.scan;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding, zero IV) with Base64 text, the same both ways: what encrypt gives,
 * decrypt with the same key reads back. Returns null when the text can't be handled.
 */
public class AesCipher {

    /**
     * One IV for every call, so the same text and key always give the same Base64 output.
     */
    private static final IvParameterSpec IV = new IvParameterSpec(new byte[16]);

    /**
     * The key must be 16, 24 or 32 bytes; any other length makes init throw, and the result is
     * null.
     */
    public static String encrypt(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), IV);
            // NO_WRAP gives a single line without newlines; decrypt reads it with the same flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), IV);
            // A wrong key, bad padding or invalid Base64 all end in null.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
