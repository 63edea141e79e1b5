// Stand-in for the pattern-lock library's pattern utilities, written from this app's calls.
package me.zhanghai.android.patternlock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class a_2 {

    /**
     * The stored form of a pattern: the SHA-1 of its cells in order, one byte per cell
     * (row * 3 + column), as lower-case hex.
     */
    public static String d(List<PatternView.a_2> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            PatternView.a_2 cell = pattern.get(i);
            bytes[i] = (byte) (cell.a() * 3 + cell.b());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
