package sm.suming.sdk.util;

import java.util.Random;

/**
 * 订单号、随机串与时间戳
 */
public class NonceUtil {
    private static final Random random = new Random();

    public static String newOrderNo() {
        return System.currentTimeMillis() + String.format("%06d", random.nextInt(1000000));
    }

    public static String randomNonce() {
        return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String generate() {
        return Md5Util.md5((System.nanoTime() + ":" + random.nextLong()).getBytes());
    }
}
