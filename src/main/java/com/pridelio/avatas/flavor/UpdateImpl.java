/*
 * Checks for and installs an app update. initApp fetches the update record over HTTP, parses it
 * with Gson and, on the main thread, shows BaseUpdateFlavor's dialog over the current activity.
 * performUpdate downloads the APK on a new thread into the cache directory, then returns to the
 * main thread to install it or show a failure toast. download streams the response body to the
 * file, logs any failure and reports success as a boolean.
 */
package com.pridelio.avatas.flavor;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.json.Update;
import com.pridelio.avatas.flavor.update.BaseUpdateFlavor;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sm.suming.sdk.config.AppConfig;
import sm.suming.sdk.util.HttpUtil;
import sm.suming.sdk.util.JsonUtil;

/**
 * Update flavor that Flavor.initUpdate installs: reads the update record from the pay SDK's
 * server and downloads the APK it names.
 */
public class UpdateImpl extends BaseUpdateFlavor {

    @Override
    public void initApp(Application application) {
        HttpUtil.get(AppConfig.serverUrl + "/avatar/getUpdate", new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Parsing runs on the callback's thread. Only the dialog is posted to the main
                // thread.
                final Update update = JsonUtil.getGson().fromJson(data, Update.class);
                UiUtils.postToMain(() -> {
                    // With no current activity the dialog is skipped, and nothing here tries
                    // again.
                    Activity activity = PridelioApp.getInstance().getCurrentActivity();
                    if (activity != null) {
                        showUpdateDialog(activity, update);
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                Logger.log("获取升级信息失败：" + reason);
            }
        });
    }

    /**
     * 下载apk到缓存目录后安装
     */
    @Override
    public void performUpdate(final Activity activity, @NonNull final Update update) {
        // The file name is fixed, so each download overwrites the previous APK.
        final File file = new File(activity.getCacheDir(), "update.apk");
        // The download runs on a plain thread because network I/O must stay off the main thread.
        // Installing and the toast go back through postToMain.
        new Thread(() -> {
            final boolean done = download(update.getUp_url(), file);
            UiUtils.postToMain(() -> {
                if (done) {
                    installApk(file, activity, update);
                } else {
                    UiUtils.showToast(activity.getString(R.string.update_download_fail));
                }
            });
        }).start();
    }

    private static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 30 s per read. A stalled server ends in a timeout
            // exception, which the catch below turns into false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as failure, and no file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.log("下载apk失败：HTTP " + conn.getResponseCode());
                return false;
            }
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8192-byte chunks. read returns -1 at the end of the stream.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.log("下载apk失败：" + e);
            return false;
        } finally {
            // Runs on every exit path, including the early return for a status other than 200.
            if (conn != null) conn.disconnect();
        }
    }
}
