/*
 * Bound service whose binder implements AvatarNotification and only logs each received package
 * name together with the current source string.
 */
package com.pridelio.avatas.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pridelio.avatas.notification.AvatarNotification;
import com.pridelio.avatas.utils.Logger;

public class AvatarHostService extends Service {
    /**
     * Public and mutable; each log line uses whatever value it holds at the moment of the call.
     */
    public static String source = "Host";
    AvatarNotification.Stub binder = new AvatarNotification.Stub() {
        @Override
        public void showNotification(int pid, String pkg) {
            Logger.log("哈哈，收到信息了" + pkg + "\n来自于: " + source);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
