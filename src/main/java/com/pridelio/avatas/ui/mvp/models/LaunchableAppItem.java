/*
 * App entry built from installed-app info for user 0. The package, launch state, system dependency
 * and APK path come from that info, while the label, icon and version code are loaded through the
 * PackageManager.
 */
package com.pridelio.avatas.ui.mvp.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.pridelio.avatas.utils.reflect.Reflector;
import com.pridelio.mirrorbox.remote.InstalledAppInfo;

public class LaunchableAppItem implements AppItem{
    public String packageName;
    public Drawable icon;
    public String label;
    /**
     * Stays Integer.MAX_VALUE when loadDetails returns early or fails before the version code is
     * assigned.
     */
    public int versionCode = Integer.MAX_VALUE;
    public boolean checked;
    public boolean dependSystem;
    public boolean notLaunched;
    public String apkPath;


    public LaunchableAppItem(Context context, InstalledAppInfo installedAppInfo) {
        this.packageName = installedAppInfo.packageName;
        this.notLaunched = !installedAppInfo.isLaunched(0);
        this.dependSystem = installedAppInfo.dependSystem;
        this.apkPath = installedAppInfo.apkPath;
        loadDetails(context, installedAppInfo.getApplicationInfo(0));
    }

    /**
     * With no ApplicationInfo, label and icon stay null; any Throwable, including a failed
     * reflective read or cast, is printed and swallowed, keeping whatever label and icon were
     * already set.
     */
    private void loadDetails(Context context, ApplicationInfo info) {
        if (info == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            CharSequence label = info.loadLabel(pm);
            if (label != null) {
                this.label = label.toString();
            }
            this.icon = info.loadIcon(pm);
            // The field is read by reflection and unboxed from Integer, so a null value throws and
            // lands in the catch.
            int versionCode = (Integer) Reflector.on(info).getField("versionCode");
            this.versionCode = versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSystemApp() {
        return dependSystem;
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
        return packageName;
    }

    @Override
    public String getApkPath() {
        return apkPath;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }
}
