// Stand-in for the clone engine's core: a plain host-side container. Apps are "installed" into it
// from the device's PackageManager record (kept in the host's SharedPreferences "mirrorbox", with
// the users each app was launched for); what runs is kept in memory.
package com.pridelio.mirrorbox.client.alink;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.pridelio.mirrorbox.remote.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class VLibLink {

    private static final VLibLink INSTANCE = new VLibLink();

    private final Gson gson = new Gson();

    private final List<RunningApp> runningApps = new ArrayList<>();

    private Context context;

    /** A package's stored record. */
    private static final class Record {
        String apkPath;
        boolean dependSystem;
        Set<Integer> launchedUsers = new TreeSet<>();
    }

    public static final class RunningApp {
        public final String packageName;
        public final int userId;

        private RunningApp(String packageName, int userId) {
            this.packageName = packageName;
            this.userId = userId;
        }
    }

    public static VLibLink get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The host's application context, which the container starts apps through. */
    public Context getContext() {
        return context;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("mirrorbox", Context.MODE_PRIVATE);
    }

    private Record load(String pkg) {
        String json = store().getString(pkg, null);
        return json == null ? null : gson.fromJson(json, Record.class);
    }

    private void save(String pkg, Record record) {
        store().edit().putString(pkg, gson.toJson(record)).apply();
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String pkg, int flags) {
        Record record = load(pkg);
        return record == null ? null : new InstalledAppInfo(pkg, record.apkPath, record.dependSystem);
    }

    /** flags: the clone mode; bit 0x20 runs the app on the system's copy, otherwise on its own. */
    public synchronized InstalledAppInfo installPackage(String pkg, int flags) {
        InstalledAppInfo existing = getInstalledAppInfo(pkg, 0);
        if (existing != null) {
            return existing;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Record record = new Record();
        record.apkPath = info.sourceDir;
        record.dependSystem = (flags & 0x20) != 0;
        save(pkg, record);
        return getInstalledAppInfo(pkg, 0);
    }

    public synchronized boolean isLaunched(String pkg, int userId) {
        Record record = load(pkg);
        return record != null && record.launchedUsers.contains(userId);
    }

    /** Called once an app's activity was started for a user: marks it launched and running. */
    public synchronized void onAppStarted(String pkg, int userId) {
        Record record = load(pkg);
        if (record != null && record.launchedUsers.add(userId)) {
            save(pkg, record);
        }
        for (RunningApp app : runningApps) {
            if (app.packageName.equals(pkg) && app.userId == userId) {
                return;
            }
        }
        runningApps.add(new RunningApp(pkg, userId));
    }

    public synchronized List<RunningApp> getRunningApps() {
        return new ArrayList<>(runningApps);
    }

    public synchronized void killAllApps() {
        runningApps.clear();
    }
}
