/*
 * Per-user copy of a launchable app item, combining its label, icon, version and APK path with
 * installed-app info looked up by package name. The getters read the copied fields, except
 * isSystemApp and getPackageName, which read the looked-up info.
 */
package com.pridelio.avatas.ui.mvp.models;

import android.graphics.drawable.Drawable;

import com.pridelio.mirrorbox.client.alink.VLibLink;
import com.pridelio.mirrorbox.remote.InstalledAppInfo;

public class InstalledAppItem implements AppItem {
    public InstalledAppInfo appInfo;
    public boolean notLaunched;
    public String label;
    public Drawable icon;
    public int userId;
    public int versionCode = Integer.MAX_VALUE;
    public boolean selected;
    public String apkPath;

    public InstalledAppItem(LaunchableAppItem appItem, int userId) {
        this.userId = userId;
        // The result must not be null, because isLaunched here and the getters that read appInfo
        // use it without a check.
        this.appInfo = VLibLink.get().getInstalledAppInfo(appItem.packageName, 0);
        this.notLaunched = !appInfo.isLaunched(userId);
        this.versionCode = appItem.versionCode;
        this.apkPath = appItem.apkPath;
        if (appItem.icon != null) {
            // newDrawable gives this item its own Drawable built from the source icon's shared
            // state; with no icon or no constant state, icon stays null.
            Drawable.ConstantState constantState = appItem.icon.getConstantState();
            if (constantState != null) {
                this.icon = constantState.newDrawable();
            }
        }
        this.label = appItem.label;
    }

    @Override
    public boolean isSystemApp() {
        return appInfo.dependSystem;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getPackageName() {
        return appInfo.packageName;
    }

    @Override
    public String getApkPath() {
        return apkPath;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }
}
