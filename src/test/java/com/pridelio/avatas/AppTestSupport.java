package com.pridelio.avatas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.pridelio.avatas.ui.AppGuideActivity;
import com.pridelio.avatas.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import sm.suming.orderserver.OrderServer;
import sm.suming.sdk.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: the stand-in order server, a device id, apps installed on the
 * host, waiting for background work, and moving from one screen to the next as Android would.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in order server and points the pay SDK at it. */
    public static OrderServer startServer() throws Exception {
        OrderServer server = new OrderServer();
        server.start();
        AppConfig.serverUrl = server.baseUrl();
        return server;
    }

    /** Grants READ_PHONE_STATE and gives the device an IMEI, so the app has a device id. */
    public static void giveDeviceId(String imei) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /** Installs a launchable app on the host. */
    public static void installApp(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.sourceDir = "/data/app/" + pkg + ".apk";
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 1;
        pi.applicationInfo = ai;
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity `from` started last, which must be of class cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return started(shadowOf(from).getNextStartedActivity(), cls);
    }

    /** The activity the WeChat stand-in started from the app's context, as Android creates it. */
    public static <T extends Activity> T wechatAnswer(Class<T> cls) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(shadowOf(app()).getNextStartedActivity(), cls);
    }

    private static <T extends Activity> T started(Intent intent, Class<T> cls) {
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The launcher activity from the manifest, as Android starts it. */
    public static AppGuideActivity startGuide() {
        enableClicks();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        String name = app().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        assertEquals(AppGuideActivity.class.getName(), name);
        return Robolectric.buildActivity(AppGuideActivity.class, main).setup().get();
    }

    /** ButterKnife's click debounce is static: a test that ended right after a click leaves it off. */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher: the guide's last page, a left swipe, then the home screen. */
    public static MainActivity startHome() {
        AppGuideActivity guide = startGuide();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        swipeLeft(pager);
        return next(guide, MainActivity.class);
    }

    public static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Clicks a view of the latest dialog (SweetAlert stand-in: android.R.id.button1 confirms, button2 cancels). */
    public static void clickInDialog(int id) {
        View view = latestDialog().findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }
}
