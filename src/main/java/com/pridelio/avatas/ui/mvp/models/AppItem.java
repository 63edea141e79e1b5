/*
 * Read-only view of an app entry shared by the installed and launchable item classes.
 */
package com.pridelio.avatas.ui.mvp.models;

import android.graphics.drawable.Drawable;

public interface AppItem {

    boolean isSystemApp();
    Drawable getIcon();
    String getLabel();
    String getPackageName();
    String getApkPath();
    int getUserId();
    int getVersionCode();
}
