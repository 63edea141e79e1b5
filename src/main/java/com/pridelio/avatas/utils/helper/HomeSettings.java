package com.pridelio.avatas.utils.helper;

import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.PrefUtils;

/**
 * The home layout choice: kind mode is the grid's column count, kind variant its rows per screen.
 */
public class HomeSettings {

    public static int getKindMode() {
        return PrefUtils.getInt(PridelioApp.getInstance(), "HomeKindMode", 4);
    }

    public static void setKindMode(int kindMode) {
        PrefUtils.putInt(PridelioApp.getInstance(), "HomeKindMode", kindMode);
    }

    public static int getKindVariant() {
        return PrefUtils.getInt(PridelioApp.getInstance(), "HomeKindVariant", 4);
    }

    public static void setKindVariant(int kindVariant) {
        PrefUtils.putInt(PridelioApp.getInstance(), "HomeKindVariant", kindVariant);
    }
}
