package sm.suming.sdk;

/**
 * 支付方式开关
 */
public class PayConfig {
    public static boolean aliEnabled = true;
    public static boolean wxEnabled = true;
}
