/*
 * Parses the shipped pay-control JSON once into a PayControl and answers flag queries from it.
 * AppNameHelper and GuideVisibilityHelper read the same object through the package-private
 * control().
 */
package com.pridelio.avatas.utils.helper;

import com.pridelio.avatas.db.json.PayControl;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.AppUtils2;
import com.pridelio.avatas.utils.GsonUtils;

/**
 * Purchase and guide flags of the shipped pay-control settings.
 */
public class ConfigHelper {

    /**
     * Cached across calls; it stays null until the first control() call and is not reset in this
     * class.
     */
    private static PayControl control;

    /**
     * Read once from the shipped settings; also used by AppNameHelper and GuideVisibilityHelper.
     */
    static synchronized PayControl control() {
        // Because the method is synchronized, several threads calling it first at once cause only
        // one parse.
        if (control == null) {
            control = GsonUtils.getGson().fromJson(AppUtils2.getControlJson(PridelioApp.getInstance()), PayControl.class);
        }
        return control;
    }

    public static boolean isPayHidden() {
        return control().isPayHidden();
    }

    public static boolean isExtraGuideEnabled() {
        return control().isExtraGuide();
    }

    public static boolean isAllUnlocked() {
        return control().isAllUnlocked();
    }

    public static boolean isVip() {
        return control().isVip();
    }

    public static boolean isPayEnabled() {
        return control().isPayEnabled();
    }
}
