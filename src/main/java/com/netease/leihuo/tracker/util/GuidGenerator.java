/*
 * Hashes seed followed by salt with MD5 into a hex string, falling back to the raw concatenation
 * if hashing fails; so ("a","b") and ("ab","") give equal ids.
 */
package com.netease.leihuo.tracker.util;

import java.security.MessageDigest;

/**
 * 由两段文本生成唯一 id：两者拼接后的 MD5 十六进制串
 */
public final class GuidGenerator {

    public static String generate(String seed, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new String(HexEncoder.encodeHex(digest.digest((seed + salt).getBytes("UTF-8"))));
        } catch (Exception e) {
            return seed + salt;
        }
    }
}
