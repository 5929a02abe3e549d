package com.hn.prolocker.classes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.permission.AccessibilityHelper;

/**
 * Encrypts the recovery answer with AES and a key made from AccessibilityHelper.getSecretKey().
 * The same text always gives the same result, so an entered answer can be checked by encrypting it
 * and comparing; decrypt gives the text back.
 */
public class Encryptor {

    private final SecretKeySpec key;

    public Encryptor() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(AccessibilityHelper.getSecretKey().getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String encrypt(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Throws IllegalArgumentException for text that encrypt did not make. */
    public String decrypt(String encrypted) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
