/*
 * Robolectric tests of the settings screen: the background-apps list, the China-only help and
 * white-list rows, the shortcut switch, clone mode, home layout dialogs, and exit. A custom runner
 * rewrites System.exit inside BaseActivity into a call that records its status in the avatas.exit
 * system property; setUp clears that property and starts a local order server plus one fake
 * installed app. openSettings starts home and stores it in a field, so tests can use HomeTest's
 * addApp and launch on the same home. tearDown stops the server, kills container apps and clears
 * the killed-process record the exit test checks.
 */
package com.pridelio.avatas;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pridelio.avatas.ui.BackAppsActivity;
import com.pridelio.avatas.ui.GoogleFakeLocatonActivity;
import com.pridelio.avatas.ui.HelpActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.SettingActivity;
import com.pridelio.avatas.ui.TestActivity;
import com.pridelio.avatas.ui.WhiteListActivity;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.HomeSettings;
import com.pridelio.avatas.view.dialog.HomeChangeDialog;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.Function;

import java.time.Duration;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.pedant.SweetAlert.FunctionDialog;
import cn.pedant.SweetAlert.HomeSetAlertDialog;
import sm.suming.orderserver.OrderServer;

import static com.pridelio.avatas.AppTestSupport.app;
import static com.pridelio.avatas.AppTestSupport.clickInDialog;
import static com.pridelio.avatas.AppTestSupport.idle;
import static com.pridelio.avatas.AppTestSupport.latestDialog;
import static com.pridelio.avatas.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(SettingsTest.ExitRunner.class)
public class SettingsTest {

    /**
     * exitApp ends with System.exit(0), which would end the test JVM: this runner turns that call
     * in BaseActivity into a record of its status (system property avatas.exit).
     */
    public static class ExitRunner extends RobolectricTestRunner {
        /**
         * Shared by the class-loader configuration and the interceptor, so the call that is
         * rewritten and the call that is handled are the same method.
         */
        private static final MethodRef EXIT = new MethodRef(System.class, "exit");

        public ExitRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Keeps the default configuration, instruments BaseActivity and marks System.exit as
            // intercepted, so its exit calls go to an interceptor.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass("com.pridelio.avatas.ui.base.BaseActivity")
                    .addInterceptedMethod(EXIT)
                    .build();
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Copies Robolectric's own interceptors and appends this one, leaving the defaults in
            // place.
            List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
            interceptors.add(new ExitInterceptor());
            return interceptors;
        }
    }

    /** Records System.exit's status instead of exiting (made again inside the sandbox, by class). */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            // Registers for the same method reference the runner intercepts.
            super(ExitRunner.EXIT);
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // params[0] is exit's int status, boxed; null stands for the void return.
            return (theClass, self, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            // Binds the rewritten call site to the static exit below with the requested type,
            // which must therefore be (int) returning void.
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", type);
        }

        public static void exit(int status) {
            // Stored as a string, so a status of 0 reads back as "0".
            System.setProperty("avatas.exit", String.valueOf(status));
        }
    }

    private OrderServer server;
    /**
     * Set by each openSettings call, so it always names the most recently started home.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // A previous test's recorded exit could otherwise satisfy the exit assertion.
        System.clearProperty("avatas.exit");
        server = AppTestSupport.startServer();
        AppTestSupport.installApp("com.a.alpha", "Alpha");
    }

    @After
    public void tearDown() {
        server.stop();
        VLibLink.get().killAllApps();
        ShadowProcess.clearKilledProcesses();
    }

    private SettingActivity openSettings() {
        home = AppTestSupport.startHome();
        home.findViewById(R.id.main_setting).performClick();
        return next(home, SettingActivity.class);
    }

    private static void press(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        idle();
    }

    private static int rightIcon(SettingActivity settings) {
        TextView row = settings.findViewById(R.id.avatar_mode);
        // Index 2 of the compound drawables (left, top, right, bottom) is the right icon; the
        // shadow reports the resource it was created from.
        return shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void backgroundAppsListTheLaunchedCloneAndStopAllEmptiesIt() {
        SettingActivity settings = openSettings();
        HomeTest.addApp(home, "Alpha");
        HomeTest.launch(home, 0);
        settings.findViewById(R.id.back_manage).performClick();
        BackAppsActivity back = next(settings, BackAppsActivity.class);
        ListView list = back.findViewById(R.id.backAppList);
        // The launched clone is the one row, shown as Alpha, with the empty text hidden.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertEquals(View.GONE, back.findViewById(R.id.backAppsEmpty).getVisibility());

        // Stop-all empties the list, shows the empty text and leaves the container running
        // nothing.
        back.findViewById(R.id.killAll).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, back.findViewById(R.id.backAppsEmpty).getVisibility());
        assertTrue(VLibLink.get().getRunningApps().isEmpty());
    }

    @Test
    public void helpAndWhiteListRowsShowOnlyInChinaAndOpenTheirScreens() {
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.linear_help).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.join_white_list).getVisibility());

        // The new qualifiers only reach activities created after this line, so settings is opened
        // again.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_help).getVisibility());
        settings.findViewById(R.id.help).performClick();
        HelpActivity help = next(settings, HelpActivity.class);
        assertEquals(help.getString(R.string.help_content),
                ((TextView) help.findViewById(R.id.helpText)).getText().toString());
        help.finish();
        // The clone-mode dialog's help link opens it too.
        settings.findViewById(R.id.avatar_mode).performClick();
        idle();
        clickInDialog(R.id.help_me);
        next(settings, HelpActivity.class).finish();

        settings.findViewById(R.id.join_white_list).performClick();
        // The white-list row asks for confirmation before its screen opens.
        idle();
        clickInDialog(android.R.id.button1);
        WhiteListActivity white = next(settings, WhiteListActivity.class);
        assertTrue(white.findViewById(R.id.request_container).isShown());
    }

    @Test
    public void theShortcutSwitchStoresItsSetting() {
        SettingActivity settings = openSettings();
        CompoundButton shortcut = settings.findViewById(R.id.create_shortcut);
        // Each press flips the stored setting and shows the matching toast.
        press(shortcut);
        assertTrue(BackgroundChecker.isAutoCreateShortcut());
        assertEquals(settings.getString(R.string.open_auto_create_shortcut), ShadowToast.getTextOfLatestToast());
        press(shortcut);
        assertFalse(BackgroundChecker.isAutoCreateShortcut());
        assertEquals(settings.getString(R.string.close_auto_create_shortcut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCloneModeChoiceChangesTheRowIconAndHowTheNextAppIsInstalled() {
        AppTestSupport.installApp("com.b.beta", "Beta");
        SettingActivity settings = openSettings();
        // wending is the default icon and stays after choosing independent_system, and the app
        // added next is installed with dependSystem false.
        assertEquals(R.drawable.wending, rightIcon(settings));
        settings.findViewById(R.id.avatar_mode).performClick();
        idle();
        clickInDialog(R.id.independent_system);
        assertEquals(R.drawable.wending, rightIcon(settings));
        HomeTest.addApp(home, "Alpha");
        assertFalse(VLibLink.get().getInstalledAppInfo("com.a.alpha", 0).dependSystem);

        settings.findViewById(R.id.avatar_mode).performClick();
        idle();
        // dependent_system switches the icon to shandian, and the next app added is installed with
        // dependSystem true.
        clickInDialog(R.id.dependent_system);
        assertEquals(R.drawable.shandian, rightIcon(settings));
        HomeTest.addApp(home, "Beta");
        assertTrue(VLibLink.get().getInstalledAppInfo("com.b.beta", 0).dependSystem);
    }

    @Test
    public void theHomeLayoutChoiceChangesTheHomeGridColumns() {
        SettingActivity settings = openSettings();
        RecyclerView grid = home.findViewById(R.id.appGrid);
        // The grid starts with four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        settings.findViewById(R.id.home_change).performClick();
        idle();
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.home_change_rg).getVisibility());
        // kind1 stores kind mode 3; the grid only picks up 3 columns once home resumes after
        // settings is finished.
        press(latestDialog().findViewById(R.id.kind1));
        clickInDialog(R.id.home_set_ok);
        assertEquals(3, HomeSettings.getKindMode());

        settings.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void theOtherHomeLayoutDialogsShowTheSavedLayoutAndCloseOnConfirmOrBack() {
        SettingActivity settings = openSettings();
        // Saved mode 3 with variant 4 shows kind2 checked; confirming keeps both values.
        HomeSettings.setKindMode(3);
        HomeSettings.setKindVariant(4);
        HomeSetAlertDialog alert = new HomeSetAlertDialog(settings) {};
        alert.show();
        assertTrue(((RadioButton) alert.findViewById(R.id.kind2)).isChecked());
        alert.findViewById(R.id.confirm_button).performClick();
        // This dialog closes only after a delay, so one second of main-looper time runs before the
        // check, here and after back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(alert.isShowing());
        assertEquals(3, HomeSettings.getKindMode());
        assertEquals(4, HomeSettings.getKindVariant());
        alert = new HomeSetAlertDialog(settings) {};
        alert.show();
        alert.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(alert.isShowing());

        // Saved mode 4 with variant 3 shows kind3 checked; this dialog closes at once on confirm,
        // with no idling, and keeps the saved values.
        HomeSettings.setKindMode(4);
        HomeSettings.setKindVariant(3);
        HomeChangeDialog change = new HomeChangeDialog(settings) {};
        change.show();
        assertTrue(((RadioButton) change.findViewById(R.id.kind3)).isChecked());
        change.findViewById(R.id.confirm_button).performClick();
        assertFalse(change.isShowing());
        assertEquals(4, HomeSettings.getKindMode());
        assertEquals(3, HomeSettings.getKindVariant());
    }

    @Test
    public void aFunctionDialogWithoutBodyTextShowsAnEmptyBody() {
        SettingActivity settings = openSettings();
        // A body text resource of 0 leaves the body text empty.
        FunctionDialog dialog = new FunctionDialog(settings, R.drawable.yangshi_dialog, R.string.home_change_editor, 0);
        dialog.show();
        assertEquals("", ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());
    }

    @Test
    public void exitAsksThenEndsEveryActivityAndTheContainersApps() {
        SettingActivity settings = openSettings();
        HomeTest.addApp(home, "Alpha");
        HomeTest.launch(home, 0);
        settings.findViewById(R.id.exit_app).performClick();
        // The first click only asks: settings stays open and the launched clone keeps running.
        idle();
        assertFalse(settings.isFinishing());
        assertEquals(1, VLibLink.get().getRunningApps().size());

        // Confirming finishes both activities, kills the container's apps and this process, and
        // records exit status 0.
        clickInDialog(android.R.id.button1);
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(VLibLink.get().getRunningApps().isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("0", System.getProperty("avatas.exit"));
    }

    @Test
    public void testAndFakeLocationScreensOpenWithTheirLayouts() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(test.findViewById(R.id.request_container).isShown());
        assertEquals(app().getString(R.string.test), ((TextView) test.findViewById(R.id.textTitle)).getText().toString());
        Activity fake = Robolectric.buildActivity(GoogleFakeLocatonActivity.class).setup().get();
        // The fake-location screen's text is the first child of the content frame.
        TextView content = (TextView) ((android.view.ViewGroup) fake.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app().getString(R.string.virtual_location_content2), content.getText().toString());
    }
}
