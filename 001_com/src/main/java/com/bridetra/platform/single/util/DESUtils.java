/*
 * Encrypts bytes with DES in ECB mode using a key built into the class, then Base64-encodes the
 * ciphertext on a single line, optionally with URL-safe characters.
 */
package com.bridetra.platform.single.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES（ECB/PKCS5Padding，固定密钥）加密后 Base64 输出。
 */
public class DESUtils {
    /**
     * getBytes uses the platform default charset, and DESKeySpec takes the first 8 bytes as the
     * key.
     */
    private static final byte[] KEY = "Bd6k#Sgl".getBytes();

    /**
     * @param urlSafe true 时用 URL 安全的 Base64 字符（- _ 代替 + /）
     */
    public static String encode(byte[] data, boolean urlSafe) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
            int flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0);
            // PKCS5 pads to whole 8-byte blocks and adds a full block when the input already fits:
            // 8 input bytes become 16, then 24 Base64 characters ending in "=="; the "=" padding
            // stays in URL-safe mode too.
            return Base64.encodeToString(cipher.doFinal(data), flags);
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers need no catch, but the call
            // ends with the exception.
            throw new IllegalStateException("DES encode failed", e);
        }
    }
}
