/*
 * Declares two interfaces for the app screens. AppActions lists the operations a screen can ask
 * for on apps, cache and settings, and AppView lists the callbacks that report loading state, app
 * lists, details and updates back to the screen, on top of BaseView's refresh.
 */
package com.pridelio.avatas.ui.mvp;

import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.ui.mvp.models.AppInfoLite;
import com.pridelio.avatas.ui.mvp.view.BaseView;

import java.util.List;

public class MvpContracts {

    public static interface AppActions {
        void releaseWakeLock();
        void launchApp(App app);
        void openApp(App app);
        void clearCache();
        void uninstallApp(App app);
        void saveSetting(String key, String value);
        void filterApps(List<App> apps, boolean isNeedHack);
    }


    public static interface AppView extends BaseView {
        void showLoading(boolean flag);

        void showAppInfo(AppInfoLite appInfo);

        void showAppInfoList(List<AppInfoLite> appInfoList);

        void showAppList(boolean refresh, List<App> apps);

        void showAppDetail(App app);

        void showApp(App app);

        boolean isAppSelected(App app);

        void updateApp(App app);

        void removeApp(App app);

        void navigateApp(App app, AppView appView);
    }
}
