package app.scan;

import java.security.MessageDigest;

/**
 * Hashes and keys of the app's protocols: hash/md5 give the lowercase hex MD5 of a string (the
 * virus database's exh column holds hash("pkg_MD5") uppercased); toKey turns such a hex hash into
 * the 16-byte AES key; encrypt/decrypt apply AesCipher with the key of hash(keyText).
 */
public class KeyUtils {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two lowercase hex digits per byte, so an MD5 digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or charset, gives an empty string.
            return "";
        }
    }

    public static String md5(String text) {
        return hash(text);
    }

    public static byte[] toKey(String hex) {
        // Two hex characters per byte: a 32-character hash gives a 16-byte key, and "0aff" gives
        // {0x0a, (byte) 0xff}; an odd last character is dropped.
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            // parseInt throws on a pair that is not hex.
            key[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return key;
    }

    public static String encrypt(String text, String keyText) {
        return AesCipher.encrypt(text, toKey(hash(keyText)));
    }

    public static String decrypt(String text, String keyText) {
        return AesCipher.decrypt(text, toKey(hash(keyText)));
    }
}
