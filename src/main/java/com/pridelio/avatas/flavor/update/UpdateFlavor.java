/*
 * Contract for an update feature: app-wide setup, an update prompt that reports whether it was
 * shown, and the update action itself.
 */
package com.pridelio.avatas.flavor.update;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.pridelio.avatas.db.json.Update;

public interface UpdateFlavor {

    void performUpdate(Activity activity, @NonNull Update update);

    void initApp(Application application);

    boolean showUpdateDialog(Activity activity, Update update);
}
