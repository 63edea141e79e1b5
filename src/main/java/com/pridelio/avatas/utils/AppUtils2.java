package com.pridelio.avatas.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.ui.VirtualAppSplashActivity;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.ui.mvp.cache.AppInfoCache;
import com.pridelio.avatas.ui.mvp.models.LaunchableAppItem;
import com.pridelio.avatas.utils.helper.BackgroundChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AppUtils2 {

    /**
     * The pay-control settings shipped with the app (assets/pay_control.json), or null.
     */
    public static String getControlJson(Context context) {
        try (InputStream in = context.getAssets().open("pay_control.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the clone through VirtualAppSplashActivity: the package's launch intent, the clone's
     * user id and its create time.
     */
    public static Intent createLaunchIntent(Context context, App app) {
        Intent target = context.getPackageManager().getLaunchIntentForPackage(app.getAppId());
        if (target == null) {
            target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        target.setPackage(app.getAppId());
        Intent intent = new Intent(context, VirtualAppSplashActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_INTENT, target);
        intent.putExtra(Intent.EXTRA_CC, app.getUserId());
        intent.putExtra("com.pridelio.avatas.va.CREATE_TIME", app.getCreateTime());
        return intent;
    }

    /**
     * Called for every new clone: pins a launcher shortcut for it while that setting is on.
     */
    public static void saveApp(App app) {
        if (!BackgroundChecker.isAutoCreateShortcut()) {
            return;
        }
        Context context = PridelioApp.getInstance();
        LaunchableAppItem item = AppInfoCache.getInstance().getAppInfo(app.getAppId());
        Drawable icon = item == null ? null : item.icon;
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context,
                app.getAppId() + "_" + app.getUserId() + "_" + app.getCreateTime())
                .setShortLabel(app.getAppName() == null ? app.getAppId() : app.getAppName())
                .setIcon(icon == null ? IconCompat.createWithResource(context, R.mipmap.ic_launcher)
                        : IconCompat.createWithBitmap(BitmapUtils.drawableToBitmap(icon)))
                .setIntent(createLaunchIntent(context, app))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
