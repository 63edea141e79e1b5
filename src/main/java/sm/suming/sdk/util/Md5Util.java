package sm.suming.sdk.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 32位小写md5
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.log("md5 fail: " + e);
            return null;
        }
    }
}
