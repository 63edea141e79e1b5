/*
 * Shows a new progress dialog over the given activity on each call, with its message loaded from a
 * string resource; the shared instance holds no state.
 */
package com.pridelio.avatas.utils.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.StringRes;

public class ProgressDialogHelper {

    private static final ProgressDialogHelper instance = new ProgressDialogHelper();

    public static ProgressDialogHelper getInstance() {
        return instance;
    }

    public void show(Activity activity, @StringRes int textRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(textRes));
        dialog.show();
    }
}
