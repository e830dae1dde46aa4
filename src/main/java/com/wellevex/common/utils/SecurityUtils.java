/*
 * Hashing, HMAC, Base64 and AES helpers built on the JDK crypto APIs and android.util.Base64. Text
 * is converted as UTF-8 in both directions, and digests are rendered as lowercase hex by toHex.
 * The crypto and Base64 methods catch their own failures, log them and return an empty string or
 * empty byte array. An empty result can therefore also mean an error.
 */
package com.wellevex.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @describe 签名、摘要、Base64与AES-128加解密
 */
public class SecurityUtils {
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @describe HMAC-SHA256签名，返回小写十六进制
     */
    public static String HMAC_SHA256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtils.e("HMAC_SHA256 error: " + e);
            return "";
        }
    }

    /**
     * @describe 16位MD5：32位MD5十六进制串的中间16位
     */
    public static String MD5_16Bit(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The 32-character hex digest is cut to characters 8 to 23, which are digest bytes 4
            // through 11.
            return toHex(md5.digest(data.getBytes(StandardCharsets.UTF_8))).substring(8, 24);
        } catch (Exception e) {
            LogUtils.e("MD5_16Bit error: " + e);
            return "";
        }
    }

    public static String base64Encode(String data) {
        if (data == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line, unlike safeBase64Encode(byte[]), whose DEFAULT
        // flag inserts line breaks.
        return safeBase64Encode(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * @describe 交换字符串头部与尾部各count个字符，再次调用即还原
     */
    public static String exchangeStringHeadTailChar(int count, String data) {
        // A null string, or one shorter than twice count, is returned unchanged.
        if (data == null || data.length() < count * 2) {
            return data;
        }
        int length = data.length();
        // With count 2, "abcdefg" becomes "fg" + "cde" + "ab" = "fgcdeab", and applying it again
        // gives "abcdefg".
        return data.substring(length - count) + data.substring(count, length - count) + data.substring(0, count);
    }

    public static byte[] getAES128Encode(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            // The key bytes are used as given; a length AES rejects makes init throw, and the
            // method returns an empty array.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.e("getAES128Encode error: " + e);
            return new byte[0];
        }
    }

    public static String getAES128Decode(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The decrypted bytes are read as UTF-8 text; a wrong key or damaged input ends in the
            // empty-string branch.
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("getAES128Decode error: " + e);
            return "";
        }
    }

    public static byte[] safeBase64DecodeToBytes(String data) {
        try {
            // Malformed or null input is caught and returns an empty array.
            return Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e("safeBase64DecodeToBytes error: " + e);
            return new byte[0];
        }
    }

    public static String safeBase64Encode(byte[] data) {
        return safeBase64Encode(data, Base64.DEFAULT);
    }

    public static String safeBase64Encode(byte[] data, int flags) {
        try {
            return Base64.encodeToString(data, flags);
        } catch (Exception e) {
            LogUtils.e("safeBase64Encode error: " + e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps the signed byte to 0-255, so negative bytes print as two hex
            // digits, e.g. -1 as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
