/*
 * Turns a byte array into twice as many chars by looking up each half of every byte in a 16-entry
 * digit table, high half first. encodeHex and encodeHexLower both use LOWER_DIGITS, while
 * encodeHexWithTable takes its table from the caller.
 */
package com.netease.leihuo.tracker.util;

public final class HexEncoder
{
  private static final char[] LOWER_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
  private static final char[] UPPER_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };

  public static char[] encodeHex(byte[] bytes)
  {
    char[] digits = LOWER_DIGITS;
    int j = bytes.length;
    // An empty array gives an empty result, and a null array throws when its length is read.
    char[] result = new char[j << 1];
    int k = 0;
    int i = 0;
    while (k < j)
    {
      int m = i + 1;
      // Masking before the shift keeps negative bytes in range: byte -1 gives (0xF0 >>> 4) = 15
      // here and 0xF = 15 below, so indexes stay 0 to 15.
      result[i] = digits[((bytes[k] & 0xF0) >>> 4)];
      i = m + 1;
      result[m] = digits[(bytes[k] & 0xF)];
      k += 1;
    }
    return result;
  }

  private static char[] encodeHexLower(byte[] bytes)
  {
    char[] digits = LOWER_DIGITS;
    int j = bytes.length;
    char[] result = new char[j << 1];
    int k = 0;
    int i = 0;
    while (k < j)
    {
      int m = i + 1;
      result[i] = digits[((bytes[k] & 0xF0) >>> 4)];
      i = m + 1;
      result[m] = digits[(bytes[k] & 0xF)];
      k += 1;
    }
    return result;
  }

  private static char[] encodeHexWithTable(byte[] bytes, char[] digits)
  {
    int j = bytes.length;
    char[] result = new char[j << 1];
    int k = 0;
    int i = 0;
    while (k < j)
    {
      int m = i + 1;
      result[i] = digits[((bytes[k] & 0xF0) >>> 4)];
      i = m + 1;
      result[m] = digits[(bytes[k] & 0xF)];
      k += 1;
    }
    return result;
  }
}
