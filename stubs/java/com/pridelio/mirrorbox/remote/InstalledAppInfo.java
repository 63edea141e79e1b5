// Stand-in for the clone engine's record of an app put into the container.
package com.pridelio.mirrorbox.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pridelio.mirrorbox.client.alink.VLibLink;

public final class InstalledAppInfo {

    public final String packageName;

    public final String apkPath;

    public final boolean dependSystem;

    public InstalledAppInfo(String packageName, String apkPath, boolean dependSystem) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.dependSystem = dependSystem;
    }

    public boolean isLaunched(int userId) {
        return VLibLink.get().isLaunched(packageName, userId);
    }

    /** The host's ApplicationInfo of the package (the same for every user), null once it is gone. */
    public ApplicationInfo getApplicationInfo(int userId) {
        try {
            return VLibLink.get().getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
