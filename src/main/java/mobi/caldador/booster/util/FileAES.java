/*
 * Decrypts an AES-CBC stream using a key made by MD5-hashing a passphrase, and builds that
 * passphrase from a native-library value joined to a string resource. The native library is loaded
 * once, when the class initialises; a load failure is only printed, so getNativeKey then throws
 * when called, and getKey catches that. decryptStream hashes the passphrase, initialises the
 * cipher with the shared IV, and copies plaintext to the output stream in 1 KB chunks.
 */
package mobi.caldador.booster.util;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.scan.AppContext;
import app.scan.AppResources2;

public class FileAES {
    static {
        try {
            System.loadLibrary("app");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One fixed 16-byte IV, matching the AES block size, is shared by every decryptStream call.
     */
    private static final IvParameterSpec iv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    /**
     * Encodes the text as UTF-8 before hashing; any failure is rethrown unchecked, keeping only
     * its message.
     */
    private static byte[] digest(String algorithm, String input) {
        try {
            return digest(algorithm, input.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input);
            return digest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 解密返回结果
     */
    public static void decryptStream(String key, InputStream in, OutputStream out)throws Exception{
        // Null streams make the method return silently without touching either stream.
        if (null == in || null ==out){
            return ;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase length.
        SecretKeySpec skey = new SecretKeySpec(digest("MD5", key), "AES");

        cipher.init(Cipher.DECRYPT_MODE, skey, iv);

        CipherInputStream cipherInputStream = new CipherInputStream(in, cipher);
        //新建一个缓冲区
        byte[] buffer = new byte[1024];
        int n = 0;
        // read returns -1 at end of stream, which ends the loop; each chunk is flushed as soon as
        // it is written.
        while ((n = cipherInputStream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            out.flush();
        }
        // The cipher stream and both caller streams are closed only after the loop finishes, so
        // the caller gives up both streams.
        cipherInputStream.close();
        in.close();
        out.close();
    }

    public static native String getNativeKey(Context c);

    public static String getKey() {
        String k = "";
        try {
            // The passphrase is the native part followed by the keypart resource, in that order;
            // if either call throws, the error is printed and the initial value of k is returned.
            k = getNativeKey(AppContext.getContext())
                    + AppContext.getContext().getString(AppResources2.Strings.keypart);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return k;
    }
}
