package com.pridelio.avatas.utils;

import java.math.BigDecimal;

public class FileSizeUtils {
    public static String formatSize(long size) {
        // Anything under 1024 bytes shows as "0K".
        if (size / 1024 < 1) {
            return "0K";
        }
        // Divided as a double, so the rounding below applies: 1536 bytes gives 1.5, shown as "2K".
        double kByte = size / 1024d;
        if (kByte < 1024) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kByte));
            // Scale 0, rounding half up: 1536 KB gives 1.5 M, shown as "2M".
            return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double mByte = kByte / 1024;
        if (mByte < 1024) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mByte));
            return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double gByte = mByte / 1024;
        if (gByte < 1024) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gByte));
            return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal bigDecimal = new BigDecimal(gByte / 1024);
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /**
     * 换算某个大小的B转化成兆M
     * @param fileSize （B）
     * @return （M）
     */
    public static int toMegabytes( long fileSize){
        // Truncates at each step: 1.9 MB returns 1.
        long fileSizeKB = fileSize / 1024;
        long fileSizeMB = fileSizeKB / 1024;
        return (int) fileSizeMB;
    }
}
