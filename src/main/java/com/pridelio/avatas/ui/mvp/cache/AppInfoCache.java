/*
 * Keeps one process-wide map from package name to LaunchableAppItem and fills it lazily from
 * VLibLink's installed-app info the first time a package is requested.
 */
package com.pridelio.avatas.ui.mvp.cache;

import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.ui.mvp.models.LaunchableAppItem;
import com.pridelio.mirrorbox.client.alink.VLibLink;
import com.pridelio.mirrorbox.remote.InstalledAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 已安装应用信息的内存缓存
 */
public class AppInfoCache {

    private static final AppInfoCache instance = new AppInfoCache();

    private final Map<String, LaunchableAppItem> cache = new HashMap<>();


    public static AppInfoCache getInstance() {
        return instance;
    }

    /**
     * 加载应用信息
     */
    private LaunchableAppItem loadAppInfo(String pkg) {

        // A package with no info returns null and is not stored, so it is looked up again on the
        // next request.
        InstalledAppInfo info = VLibLink.get().getInstalledAppInfo(pkg, 0);
        if (null != info) {
            LaunchableAppItem item = new LaunchableAppItem(PridelioApp.getInstance(), info);
            synchronized (cache) {
                cache.put(pkg, item);
            }
            return item;
        }

        return null;
    }

    /**
     * 获得应用信息
     * 如果内存里面没有，则加载
     */
    public LaunchableAppItem getAppInfo(String pkg) {

        // The lock covers both the lookup and the load, so two threads asking for the same
        // uncached package load it only once; loadAppInfo takes the same lock again, which Java
        // allows because the same thread already holds it.
        synchronized (cache) {
            LaunchableAppItem item = cache.get(pkg);
            if (item == null) {
                item = loadAppInfo(pkg);
            }
            return item;
        }
    }


}
