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
import java.net.URISyntaxException;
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
     * The target of a launch intent: its Intent extra, or the URI a pinned shortcut holds instead.
     */
    public static Intent launchTarget(Intent launch) {
        Intent target = launch.getParcelableExtra(Intent.EXTRA_INTENT);
        try {
            return target != null ? target : Intent.parseUri(launch.getStringExtra(Intent.EXTRA_INTENT), 0);
        } catch (URISyntaxException e) {
            return null;
        }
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
        // A shortcut keeps only persistable extras, so the target intent goes in as its URI.
        Intent launch = createLaunchIntent(context, app);
        launch.putExtra(Intent.EXTRA_INTENT, ((Intent) launch.getParcelableExtra(Intent.EXTRA_INTENT)).toUri(0));
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context,
                app.getAppId() + "_" + app.getUserId() + "_" + app.getCreateTime())
                .setShortLabel(app.getAppName() == null ? app.getAppId() : app.getAppName())
                .setIcon(icon == null ? IconCompat.createWithResource(context, R.mipmap.ic_launcher)
                        : IconCompat.createWithBitmap(BitmapUtils.drawableToBitmap(icon)))
                .setIntent(launch)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
