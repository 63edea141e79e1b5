/*
 * Application object that exposes itself through a static instance and forwards activity
 * bookkeeping to ActivityStack, which BaseActivity feeds on create and destroy. onCreate stores
 * the instance before it starts Sugar, Once, VLibLink and BackgroundChecker, so getInstance
 * returns null until then, and code run by those inits can already reach it.
 */
package com.pridelio.avatas.ui.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.orm.SugarContext;
import com.pridelio.avatas.utils.ActivityStack;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import jonathanfinerty.once.Once;

public class PridelioApp extends MultiDexApplication {

    private static PridelioApp instance;

    private static boolean debug = false;

    public static PridelioApp getInstance() {
        return instance;
    }

    /**
     * Keeps the app's debug flag and Logger's debug output in step.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        Logger.debugEnabled = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public void registerActivity(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
    }

    public void unregisterActivity(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    public void finishAllActivities() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Returns null when no registered activity is on the stack, and logs that case before
     * returning.
     */
    public Activity getCurrentActivity() {
        if (ActivityStack.getInstance().currentActivity() == null)
            Logger.log("没有继承BaseActivity和BaseApplication，请不要使用");
        return ActivityStack.getInstance().currentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SugarContext.init(this);
        Once.initialise(this);
        VLibLink.get().init(this);
        BackgroundChecker.register(this);
    }
}
