/*
 * Static helpers shared by the UI: a single deferred manager for all callers, a handler bound to
 * the main looper for posting work from any thread, and toasts built on the application context.
 */
package com.pridelio.avatas.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.pridelio.avatas.utils.MessageToast;

import org.jdeferred.android.AndroidDeferredManager;

public class UiUtils {
    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }

    /**
     * Uses the application context, so no activity is needed, but PridelioApp.onCreate must have run.
     */
    public static void showToastRes(@StringRes int stringId) {
        MessageToast.makeText(PridelioApp.getInstance(), PridelioApp.getInstance().getString(stringId)).show();
    }

    /**
     * Queues the task on the main thread instead of running it inline, even when called from the
     * main thread.
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Needs PridelioApp.onCreate to have run, because getInstance returns null before that.
     */
    public static void showToast(String string) {
        MessageToast.makeText(PridelioApp.getInstance(), string).show();
    }
}
