/*
 * Builds random strings by drawing each character independently and uniformly from a given
 * alphabet, using one shared java.util.Random.
 */
package com.bridetra.platform.single.util;

import java.util.Random;

public class RandomUtils {
    /**
     * 62 characters: the digits, then lower-case letters, then upper-case letters.
     */
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    /** 随机字母数字串（订单号用） */
    public static String randomString(int length) {
        return random(CHARS, length);
    }

    /** 随机数字串 */
    public static String randomDigits(int length) {
        return random("0123456789", length);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        // A length of 0 gives ""; a negative length fails earlier, in the StringBuilder
        // constructor, with NegativeArraySizeException.
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
