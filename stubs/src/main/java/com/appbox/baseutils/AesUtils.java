/*
 * Replacement for the appbox base library's AES helper (com.appbox.baseutils.AesUtils): AES/CBC/PKCS5 with a key
 * of its own, cipher text in Base64.
 */
package com.appbox.baseutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    private static final byte[] KEY = "appbox-stand-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "appbox-stand-ivs".getBytes(StandardCharsets.UTF_8);

    private AesUtils() {
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        byte[] cipher = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /**
     * Throws on text that is not cipher text of this key.
     */
    public static String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
