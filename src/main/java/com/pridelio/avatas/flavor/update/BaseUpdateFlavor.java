/*
 * Supplies shared update behavior: showUpdateDialog offers an update when the server's version
 * code is above a fixed threshold and passes the user's choice to the subclass's performUpdate,
 * and installApk hands a downloaded APK to the system installer.
 */
package com.pridelio.avatas.flavor.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.pridelio.avatas.db.json.Update;
import com.pridelio.avatas.view.dialog.UpdateDialog;

import java.io.File;

public abstract class BaseUpdateFlavor implements UpdateFlavor {

    /**
     * 安装应用程序
     */
    protected static void installApk(File file, Activity activity, @NonNull Update update) {
        // NEW_TASK plus a content Uri of the app's FileProvider, readable by the receiver, with the
        // package-archive MIME type hands the APK to the system installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);

        // When must_up is "1", the calling activity is finished right after the installer is
        // launched.
        if (update.getMust_up() != null && update.getMust_up().equals("1")) {
            activity.finish();
        }
    }

    @Override
    public boolean showUpdateDialog(Activity activity, Update update) {
        // 服务器版本号大于202时提示升级
        if (update != null && 202 < Integer.parseInt(update.getVersion_code())) {
            new UpdateDialog(activity, update, sweetAlertDialog -> {
                // 执行升级操作
                performUpdate(activity, update);
                sweetAlertDialog.dismiss();
            }).show();
            return true;
        }
        return false;
    }
}
