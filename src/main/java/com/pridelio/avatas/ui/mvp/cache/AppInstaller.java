/*
 * Builds the list of installed apps that can be picked. getInstalledApps queries launcher
 * activities inside a task run through UiUtils' deferred manager. It skips this app and repeated
 * packages, fills one IndexedAppItem per package and sorts the items by label, ignoring case.
 * Callers receive the list through the returned promise.
 */
package com.pridelio.avatas.ui.mvp.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;

import org.jdeferred.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the apps installed on the device that can be cloned.
 */
public class AppInstaller {

    private final Context context;

    public AppInstaller(Context context) {
        this.context = context;
    }

    /**
     * In the background: every launchable app but this one, sorted by label. letter holds the
     * package name and name the APK path.
     */
    public Promise<List<IndexedAppItem>, Throwable, Void> getInstalledApps(Context context) {
        // The application context keeps the task from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        return UiUtils.getDeferredManager().when(() -> {
            PackageManager pm = appContext.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<IndexedAppItem> apps = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                String pkg = info.activityInfo.packageName;
                // seen.add returns false for a package already added, so an app with several
                // launcher activities appears only once.
                if (pkg.equals(appContext.getPackageName()) || !seen.add(pkg)) {
                    continue;
                }
                ApplicationInfo appInfo = info.activityInfo.applicationInfo;
                IndexedAppItem item = new IndexedAppItem();
                item.icon = appInfo.loadIcon(pm);
                item.title = appInfo.loadLabel(pm);
                item.letter = pkg;
                item.packageName = pkg;
                item.name = appInfo.sourceDir;
                try {
                    // A package removed between the query and this call gets versionCode 0 instead
                    // of failing the whole load.
                    item.versionCode = pm.getPackageInfo(pkg, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    item.versionCode = 0;
                }
                apps.add(item);
            }
            // The labels are compared ignoring case, so "alpha" sorts before "Beta".
            Collections.sort(apps, (a, b) -> a.title.toString().compareToIgnoreCase(b.title.toString()));
            return apps;
        });
    }
}
