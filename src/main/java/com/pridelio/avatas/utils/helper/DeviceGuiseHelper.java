package com.pridelio.avatas.utils.helper;

public class DeviceGuiseHelper {

    /**
     * True while the device-guise switch is on.
     */
    public static boolean isActive() {
        return BackgroundChecker.isDeviceGuiseOn();
    }
}
