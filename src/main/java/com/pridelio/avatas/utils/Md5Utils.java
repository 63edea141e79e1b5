/*
 * Computes the 32-character lowercase hex MD5 of a string in two ways: md5 hashes the
 * platform-default encoding and returns null if MD5 is unavailable, while md5Hex hashes UTF-8 and
 * returns its input unchanged when it is null or empty, or on any exception.
 */
package com.pridelio.avatas.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具类
 */
public class Md5Utils {

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };


    /***
     * MD5加码 生成32位md5码
     */
    public static String md5(String inStr) {
        byte[] byteArray = inStr.getBytes();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteArray);
            byte[] md5Bytes = md5.digest();

            char[] hexChars = new char[md5Bytes.length * 2];
            int index = 0;
            for (int i = 0; i < md5Bytes.length; i++) {
                byte b = md5Bytes[i];
                // >>> binds tighter than &, and the mask drops the sign-extended upper bits: b =
                // -1 gives 0xffffffff >>> 4 = 0x0fffffff, & 0xf = 15, so 'f'.
                hexChars[index++] = HEX_DIGITS[b >>> 4 & 0xf];
                hexChars[index++] = HEX_DIGITS[b & 0xf];
            }
            return new String(hexChars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String md5Hex(String text) {
        if (text == null || text.equals("")) {
            return text;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF8"));
            byte[] m5byte = messageDigest.digest();

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < m5byte.length; i++) {
                // & 0xFF maps the byte to 0..255: -86 becomes 170, which gives 10 and 10, so "aa".
                buffer.append(HEX_DIGITS[(m5byte[i] & 0xFF) / 16]);
                buffer.append(HEX_DIGITS[(m5byte[i] & 0xFF) % 16]);
            }
            return buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
