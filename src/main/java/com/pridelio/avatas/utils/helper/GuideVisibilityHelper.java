package com.pridelio.avatas.utils.helper;

/**
 * Visibility flags of the shipped pay-control settings.
 */
public class GuideVisibilityHelper {

    public static boolean isViewGone() {
        return ConfigHelper.control().isViewGone();
    }

    public static boolean shouldHideVipFeatures() {
        return ConfigHelper.control().isHideVipFeatures();
    }
}
