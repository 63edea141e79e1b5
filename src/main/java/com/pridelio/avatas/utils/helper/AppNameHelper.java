/*
 * Each flag reads the settings object that ConfigHelper.control() parses on first use, so the
 * first call from any of these helpers reads and parses the shipped JSON.
 */
package com.pridelio.avatas.utils.helper;

/**
 * Clone-count flags of the shipped pay-control settings.
 */
public class AppNameHelper {

    public static boolean isFreeMode() {
        return ConfigHelper.control().isFreeMode();
    }

    public static boolean isPayConfigured() {
        return ConfigHelper.control().isPayConfigured();
    }

    public static boolean isFirstCloneFree() {
        return ConfigHelper.control().isFirstCloneFree();
    }

    public static boolean isSupported() {
        return ConfigHelper.control().isSupported();
    }

    public static boolean isCustomized() {
        return ConfigHelper.control().isCustomized();
    }
}
