package com.pridelio.avatas.utils.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.PrefUtils;

/**
 * The settings switches, kept in preferences, and whether the app is in the foreground: when its
 * last started activity stops, the app has gone to the background and the safety lock closes again.
 */
public class BackgroundChecker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities = 0;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new BackgroundChecker());
    }

    /**
     * True while the safety lock is on and a pattern is stored; the lock screen then asks for the
     * pattern until it was drawn since the app last came to the foreground.
     */
    public static boolean isFromBackground() {
        return isSafetyLockOn() && LockConfig.password.isSet();
    }

    public static boolean isSafetyLockOn() {
        return get("SafetyLockOn", false);
    }

    public static void setSafetyLockOn(boolean on) {
        put("SafetyLockOn", on);
    }

    public static boolean isAutoCreateShortcut() {
        return get("AutoCreateShortcut", false);
    }

    public static void setAutoCreateShortcut(boolean on) {
        put("AutoCreateShortcut", on);
    }

    public static boolean isDeviceGuiseOn() {
        return get("DeviceGuiseOn", false);
    }

    public static void setDeviceGuiseOn(boolean on) {
        put("DeviceGuiseOn", on);
    }

    public static void setAutoGuiseOn(boolean on) {
        put("AutoGuiseOn", on);
    }

    public static boolean isVirtualLocationOn() {
        return get("VirtualLocationOn", false);
    }

    public static void setVirtualLocationOn(boolean on) {
        put("VirtualLocationOn", on);
    }

    /**
     * The clone mode: 32 runs clones on the system's services, 4 on their own.
     */
    public static int getAvatarMode() {
        return PrefUtils.getInt(PridelioApp.getInstance(), "AvatarMode", 4);
    }

    public static void setMode(int mode) {
        PrefUtils.putInt(PridelioApp.getInstance(), "AvatarMode", mode);
    }

    private static boolean get(String key, boolean defValue) {
        return PrefUtils.getBoolean(PridelioApp.getInstance(), key, defValue);
    }

    private static void put(String key, boolean value) {
        PrefUtils.putBoolean(PridelioApp.getInstance(), key, value);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities <= 0) {
            startedActivities = 0;
            LockConfig.lockState.set(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
