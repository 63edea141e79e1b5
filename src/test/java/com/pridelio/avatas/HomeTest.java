/*
 * Robolectric tests of the home screen's clone flows: adding apps, the purchase gate on a second
 * clone, launching through the splash, a clone record without a container install, and pinned
 * shortcuts. Each test starts a local order server and two fake installed apps, and the teardown
 * stops the server, clears the test paid flag and kills every container app so no state leaks into
 * the next test. The static helpers chain: openAdd reaches a loaded add list, row finds a laid-out
 * row by label, deliver hands the finished add screen's result to home, addApp combines them, and
 * launch taps the grid and waits out the splash; SettingsTest reuses addApp and launch.
 */
package com.pridelio.avatas;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.alipay.sdk.app.PayTask;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.AddAppActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.VirtualAppSplashActivity;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.view.dialog.ChargeDialog;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sm.suming.orderserver.OrderServer;

import static com.pridelio.avatas.AppTestSupport.app;
import static com.pridelio.avatas.AppTestSupport.idle;
import static com.pridelio.avatas.AppTestSupport.next;
import static com.pridelio.avatas.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.installApp("com.a.alpha", "Alpha");
        AppTestSupport.installApp("com.b.beta", "Beta");
    }

    @After
    public void tearDown() {
        server.stop();
        // A purchase test sets this flag, so it is cleared for the tests that follow.
        PayTask.setPaidForTest(false);
        VLibLink.get().killAllApps();
    }

    /** main_add (confirming the permission hint the first time) up to the loaded add-apps list. */
    static AddAppActivity openAdd(MainActivity home) {
        home.findViewById(R.id.main_add).performClick();
        idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        // The permission hint only shows the first time, so the latest dialog may be null or
        // already closed; button1 (the positive button) is clicked only when it is still showing.
        if (hint != null && hint.isShowing()) {
            AppTestSupport.clickInDialog(android.R.id.button1);
        }
        // The AddAppActivity that home started in response to the main_add click.
        AddAppActivity add = next(home, AddAppActivity.class);
        // Waits until the adapter holds at least one row, then runs pending main-thread work so
        // those rows are bound before a caller looks for them.
        waitFor(() -> ((RecyclerView) add.findViewById(R.id.appList)).getAdapter().getItemCount() > 0);
        idle();
        return add;
    }

    /** Lays a list out tall enough to show every row. */
    static RecyclerView laidOut(View list) {
        // A RecyclerView only creates child views for rows inside its bounds; an exact 480 by 4000
        // px measure and layout makes every row a child, so getChildAt can reach it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return (RecyclerView) list;
    }

    /** The shown row of a list whose appName reads name. */
    static View row(View list, String name) {
        RecyclerView rv = laidOut(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.appName);
            // Rows without an appName view give null and are skipped; contentEquals compares the
            // label with whatever CharSequence the view holds.
            if (text != null && name.contentEquals(text.getText())) {
                return rv.getChildAt(i);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no row " + name);
        return null;
    }

    /** Hands the add-apps screen's result back to home, as Android does when it finishes. */
    static void deliver(MainActivity home, AddAppActivity add) {
        assertTrue(add.isFinishing());
        // Feeds home's result handling with the intent that started add, plus add's result code
        // and data, which only exist once add has finished.
        shadowOf(home).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
    }

    /** Adds one app through its row's add button. */
    static void addApp(MainActivity home, String name) {
        AddAppActivity add = openAdd(home);
        row(add.findViewById(R.id.appList), name).findViewById(R.id.addApp).performClick();
        deliver(home, add);
    }

    /** Taps the clone at a grid position and runs the splash until it has finished. */
    static VirtualAppSplashActivity launch(MainActivity home, int position) {
        // position counts children after layout, so it matches the adapter position only while
        // every row fits in the 4000 px height.
        laidOut(home.findViewById(R.id.appGrid)).getChildAt(position).performClick();
        VirtualAppSplashActivity splash = next(home, VirtualAppSplashActivity.class);
        // The splash finishes itself once its launch work is done; callers then inspect what it
        // started.
        waitFor(splash::isFinishing);
        return splash;
    }

    private static List<App> clones() {
        // Every stored clone record, whichever app it belongs to.
        return SugarRecord.listAll(App.class);
    }

    @Test
    public void guideSwipeOpensHomeWithTheFirstRunHint() {
        MainActivity home = AppTestSupport.startHome();
        // With no clones yet, the first-run hint is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_appSet_guide_out).getVisibility());
    }

    @Test
    public void addingTwoAppsMakesTwoFirstClonesAndASecondPickOpensThePurchaseDialog() {
        AppTestSupport.giveDeviceId("865432011112222");
        MainActivity home = AppTestSupport.startHome();
        addApp(home, "Alpha");
        addApp(home, "Beta");

        // Two records, both with user 0: the first clone of each app.
        assertEquals(2, clones().size());
        for (App clone : clones()) {
            assertEquals(0, clone.getUserId());
        }
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.appGrid)).getAdapter().getItemCount());
        row(home.findViewById(R.id.appGrid), "Beta");
        // The first-run hint hides once the grid has clones.
        assertEquals(View.GONE, home.findViewById(R.id.start_appSet_guide_out).getVisibility());

        // One free clone of each app: a second pick of Alpha opens the purchase dialog instead.
        AddAppActivity add = openAdd(home);
        // Tapping the row itself rather than its add button; Alpha already has a clone, so instead
        // of finishing, the add screen shows a ChargeDialog and no record is added.
        row(add.findViewById(R.id.appList), "Alpha").performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        assertEquals(2, clones().size());
    }

    @Test
    public void afterBuyingUnlimitedClonesASecondCloneGetsUserOneAndLaunchesForIt() {
        AppTestSupport.giveDeviceId("865432011112222");
        MainActivity home = AppTestSupport.startHome();
        addApp(home, "Alpha");
        AddAppActivity add = openAdd(home);
        row(add.findViewById(R.id.appList), "Alpha").performClick();
        idle();
        // The paid flag is set before paying so the pay call succeeds; charge2 picks the option
        // and payAliBtn pays, after which the pay manager reports VIP.
        PayTask.setPaidForTest(true);
        AppTestSupport.clickInDialog(R.id.charge2);
        AppTestSupport.clickInDialog(R.id.payAliBtn);
        waitFor(() -> PayManager.getInstance().isVip());

        // customMenu switches the list so a row tap selects Alpha and okMoreAvatar finishes the
        // add screen with the extra clone.
        add.findViewById(R.id.customMenu).performClick();
        idle();
        row(add.findViewById(R.id.appList), "Alpha").performClick();
        add.findViewById(R.id.okMoreAvatar).performClick();
        deliver(home, add);

        // Alpha's records ordered by POSITION, so index 1 is the newer clone: it gets user 1 and
        // copies the app name.
        List<App> alpha = SugarRecord.find(App.class, "APP_ID = ?", new String[]{"com.a.alpha"}, null, "POSITION", null);
        assertEquals(2, alpha.size());
        assertEquals(1, alpha.get(1).getUserId());
        assertEquals("Alpha", alpha.get(1).getAppName());
        // Grid position 1 is the user-1 clone; only user 1 is marked launched, not user 0.
        launch(home, 1);
        assertTrue(VLibLink.get().getInstalledAppInfo("com.a.alpha", 0).isLaunched(1));
        assertFalse(VLibLink.get().getInstalledAppInfo("com.a.alpha", 0).isLaunched(0));
    }

    @Test
    public void aTapLaunchesTheCloneThroughTheSplashAndTheContainer() {
        MainActivity home = AppTestSupport.startHome();
        addApp(home, "Alpha");
        launch(home, 0);

        // The clone's own main component is what the app started, and the container runs exactly
        // one app.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.a.alpha", started.getComponent().getPackageName());
        assertEquals("com.a.alpha.Main", started.getComponent().getClassName());
        assertTrue(VLibLink.get().getInstalledAppInfo("com.a.alpha", 0).isLaunched(0));
        assertEquals(1, VLibLink.get().getRunningApps().size());
    }

    @Test
    public void aCloneWhosePackageLeftTheContainerSaysItIsDeleted() {
        // The record is saved straight to the database, not through the add screen, so launching
        // it only shows the deleted toast and starts nothing.
        App gone = new App();
        gone.setAppId("com.b.beta");
        gone.setAppName("Beta");
        gone.setCreateTime(1000L);
        gone.save();
        MainActivity home = AppTestSupport.startHome();
        launch(home, 0);

        assertEquals(app().getString(R.string.umenon_is_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(VLibLink.get().getRunningApps().isEmpty());
    }

    @Test
    public void withTheShortcutSettingANewClonePinsAShortcutThatLaunchesIt() {
        MainActivity home = AppTestSupport.startHome();
        addApp(home, "Alpha");
        assertTrue(app().getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());

        // With the setting off, the first clone pinned nothing; once on, the next clone pins
        // exactly one shortcut.
        BackgroundChecker.setAutoCreateShortcut(true);
        addApp(home, "Beta");
        List<ShortcutInfo> pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut launches the clone through the splash.
        VirtualAppSplashActivity splash = Robolectric.buildActivity(VirtualAppSplashActivity.class,
                pinned.get(0).getIntent()).setup().get();
        waitFor(splash::isFinishing);
        assertEquals("com.b.beta", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }
}
