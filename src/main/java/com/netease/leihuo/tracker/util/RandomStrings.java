/*
 * Builds a string of the given length, each character drawn independently by SecureRandom from 62
 * letters and digits; length 0 gives an empty string.
 */
package com.netease.leihuo.tracker.util;

import java.security.SecureRandom;

/**
 * 随机字母数字串
 */
public final class RandomStrings {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
