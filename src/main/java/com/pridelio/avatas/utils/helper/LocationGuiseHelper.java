package com.pridelio.avatas.utils.helper;

public class LocationGuiseHelper {

    /**
     * True while the virtual-location switch is on.
     */
    public static boolean isActive() {
        return BackgroundChecker.isVirtualLocationOn();
    }
}
