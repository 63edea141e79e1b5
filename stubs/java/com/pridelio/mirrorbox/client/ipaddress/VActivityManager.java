// Stand-in for the clone engine's activity manager: starts an app of the container through the host.
package com.pridelio.mirrorbox.client.ipaddress;

import android.content.Intent;

import com.pridelio.mirrorbox.client.alink.VLibLink;

public final class VActivityManager {

    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /**
     * Starts the intent's activity for that user: 0 when started, -1 when its package is not in
     * the container.
     */
    public int startActivity(Intent intent, int userId) {
        String pkg = intent.getPackage();
        if (pkg == null && intent.getComponent() != null) {
            pkg = intent.getComponent().getPackageName();
        }
        VLibLink link = VLibLink.get();
        if (pkg == null || link.getInstalledAppInfo(pkg, 0) == null) {
            return -1;
        }
        Intent start = new Intent(intent);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        link.getContext().startActivity(start);
        link.onAppStarted(pkg, userId);
        return 0;
    }
}
