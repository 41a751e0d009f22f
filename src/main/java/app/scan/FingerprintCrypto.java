package app.scan;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Crypto object for fingerprint authentication: an AES cipher on a key of the Android key store
 * that needs the user's fingerprint. Null when the key store cannot give one; the fingerprint
 * check then runs without a crypto object.
 */
@TargetApi(23)
public class FingerprintCrypto {

    private static final String KEY_NAME = "applock_fingerprint_key";

    public FingerprintManagerCompat.CryptoObject createCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store takes no load parameter, but load(null) is still needed before
            // use.
            keyStore.load(null);
            // The key is generated once and reused on later calls.
            if (!keyStore.containsAlias(KEY_NAME)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // With user authentication required, the cipher works only after a fingerprint
                // check authorises it.
                generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                generator.generateKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Encrypt mode, so CBC init picks a random IV. Init can throw if the key has been
            // invalidated, for example after a new fingerprint is enrolled. That case returns null
            // below.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return new FingerprintManagerCompat.CryptoObject(cipher);
        } catch (Exception e) {
            // Any failure returns null, meaning no crypto object.
            e.printStackTrace();
            return null;
        }
    }
}
