package com.mob.expedite.jni;

/**
 * Stand-in for the app's native secret provider (a JNI library that hands out the request key,
 * the response key and the signing secret). No native code is loaded and no secret is held: every
 * secret is the empty string.
 */
public class JNISecretApi {

    public enum SecretType {
        APPDE, APPEN, APPACESS
    }

    private static final JNISecretApi INSTANCE = new JNISecretApi();

    public static JNISecretApi getInstance() {
        return INSTANCE;
    }

    public String getSecret(SecretType type) {
        return "";
    }
}
