/*
 * Drives the app lock through real screens, with a local order server and a fixed device id set
 * before each test. turnLockOn builds the enabled state every lock test needs (bought, pattern and
 * answer Rex stored), homeWithClone adds one clone to the home grid, and draw feeds touch events
 * to the pattern view. deliver moves each finished child's result to the activity that started it,
 * in child-to-parent order. LockConfig.lockState is shared static state that is true while
 * unlocked, so the teardown clears it together with the paid flag.
 */
package com.pridelio.avatas;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.AboutUsActivity;
import com.pridelio.avatas.ui.AddAppActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.PwdQuestionActivity;
import com.pridelio.avatas.ui.SafetyLockActivity;
import com.pridelio.avatas.ui.SettingActivity;
import com.pridelio.avatas.ui.VirtualAppSplashActivity;
import com.pridelio.avatas.utils.helper.LockConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.zhanghai.android.patternlock.PatternView;
import sm.suming.orderserver.OrderServer;

import static com.pridelio.avatas.AppTestSupport.app;
import static com.pridelio.avatas.AppTestSupport.clickInDialog;
import static com.pridelio.avatas.AppTestSupport.idle;
import static com.pridelio.avatas.AppTestSupport.latestDialog;
import static com.pridelio.avatas.AppTestSupport.next;
import static com.pridelio.avatas.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safety lock through the screens: buying it, setting a pattern and a question from settings,
 * asking for the pattern when a clone is launched, the forgot route and turning the lock off.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyLockTest {

    /**
     * Cells number row * 3 + column: PATTERN goes down column 0 (cells 0, 3, 6) then to row 2
     * column 1 (cell 7); OTHER goes down column 2 then ends on the same cell 7.
     */
    private static final int[] PATTERN = {0, 3, 6, 7};
    /**
     * Both patterns have four cells, the smallest length the setup accepts, since three cells are
     * refused in turnLockOn.
     */
    private static final int[] OTHER = {2, 5, 8, 7};

    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.giveDeviceId("356938035643809");
    }

    @After
    public void tearDown() {
        server.stop();
        PayTask.setPaidForTest(false);
        // An unlock left true would skip the pattern prompt in a later test.
        LockConfig.lockState.set(false);
    }

    @Test
    public void unpaidSwitchStaysOffAndOffersPurchase() {
        SettingActivity settings = openSettings(AppTestSupport.startHome());
        Switch lock = settings.findViewById(R.id.safety_lock);
        // Without a purchase the switch stays off, the dialog shows the pay_safelock_content
        // message, and no screen is started.
        press(lock);
        assertFalse(lock.isChecked());
        TextView content = latestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.pay_safelock_content), content.getText().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void boughtLockSetsPatternAndQuestionThenGuardsClones() {
        MainActivity home = homeWithClone("com.example.chat", "Chat");
        SettingActivity settings = openSettings(home);
        turnLockOn(settings);

        VirtualAppSplashActivity splash = launchClone(home);
        // The splash asks for the pattern first, through the INPUT_PWD action.
        SafetyLockActivity input = next(splash, SafetyLockActivity.class);
        assertEquals("com.pridelio.avatas.va.INPUT_PWD", input.getIntent().getAction());
        // A wrong pattern keeps the screen open and reveals the forget link.
        draw(input, OTHER);
        assertEquals(View.VISIBLE, input.findViewById(R.id.forget_pwd).getVisibility());
        assertFalse(input.isFinishing());
        draw(input, PATTERN);
        // The right pattern finishes the lock screen; its result lets the splash start the clone.
        deliver(input, splash);
        waitFor(() -> isStarted("com.example.chat"));

        // Unlocked until the app goes to the background: the next launch asks nothing.
        launchClone(home);
        waitFor(() -> isStarted("com.example.chat"));
    }

    @Test
    public void unlockLastsUntilTheAppGoesToTheBackground() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Both activities are set up and the state is marked unlocked; stopping home while about
        // is still started keeps it, and stopping the last started activity clears it.
        LockConfig.lockState.set(true);
        home.pause().stop();
        assertTrue(LockConfig.lockState.get());
        about.pause().stop();
        assertFalse(LockConfig.lockState.get());
    }

    @Test
    public void forgotRouteSetsNewPatternThatUnlocksAndTurningOffNeedsIt() {
        MainActivity home = homeWithClone("com.example.mail", "Mail");
        SettingActivity settings = openSettings(home);
        Switch lock = turnLockOn(settings);

        VirtualAppSplashActivity splash = launchClone(home);
        SafetyLockActivity input = next(splash, SafetyLockActivity.class);
        draw(input, OTHER);
        input.findViewById(R.id.forget_pwd).performClick();
        PwdQuestionActivity question = next(input, PwdQuestionActivity.class);
        // A single space counts as empty, a wrong answer gets its own toast and the screen stays,
        // and Rex matches the answer stored in turnLockOn.
        answer(question, " ");
        assertEquals(question.getString(R.string.pwd_answer_empty), ShadowToast.getTextOfLatestToast());
        answer(question, "wrong");
        assertEquals(question.getString(R.string.pwd_answer_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        answer(question, "Rex");
        deliver(question, input);
        // After the answer, the lock screen takes a new pattern drawn twice; OTHER twice both
        // replaces the pattern and counts as this launch's unlock.
        draw(input, OTHER);
        draw(input, OTHER);
        // The new pattern counts as the unlock: the clone starts.
        deliver(input, splash);
        waitFor(() -> isStarted("com.example.mail"));

        press(lock);
        // Turning the lock off first asks for the pattern: the old PATTERN is now refused and the
        // new OTHER is accepted.
        input = next(settings, SafetyLockActivity.class);
        draw(input, PATTERN);
        assertFalse(input.isFinishing());
        draw(input, OTHER);
        deliver(input, settings);
        assertFalse(lock.isChecked());

        // With the lock off no pattern is asked, even once the app was in the background.
        LockConfig.lockState.set(false);
        launchClone(home);
        waitFor(() -> isStarted("com.example.mail"));
    }

    /** Buys the lock, then switches it on: pattern (short and mismatched tries refused), question. */
    private Switch turnLockOn(SettingActivity settings) {
        Switch lock = settings.findViewById(R.id.safety_lock);
        // The paid flag is set so the purchase below succeeds; the first press shows the purchase
        // dialog, and paying leaves the switch off.
        PayTask.setPaidForTest(true);
        press(lock);
        clickInDialog(android.R.id.button1);
        clickInDialog(com.pridelio.paysdk.R.id.payAliBtn);
        waitFor(() -> PayManager.getInstance().isReady());
        assertFalse(lock.isChecked());

        // A second press, now that the lock is bought, opens the pattern setup screen.
        press(lock);
        SafetyLockActivity setup = next(settings, SafetyLockActivity.class);
        TextView hint = setup.findViewById(R.id.password_text_flag);
        // Three cells are refused with the pwd_lengh_more4 hint.
        draw(setup, 0, 1, 2);
        assertEquals(setup.getString(R.string.pwd_lengh_more4), hint.getText().toString());
        // The first PATTERN is kept as the one to match: OTHER gives the mismatch hint and nothing
        // is stored, then PATTERN again matches and leads on to the question screen.
        draw(setup, PATTERN);
        draw(setup, OTHER);
        assertEquals(setup.getString(R.string.not_same_with_before), hint.getText().toString());
        assertNull(LockConfig.patternStore.get());
        draw(setup, PATTERN);
        PwdQuestionActivity question = next(setup, PwdQuestionActivity.class);
        assertEquals("com.pridelio.avatas.va.SETTING_PWDQUEST", question.getIntent().getAction());
        answer(question, "Rex");
        // The question's result must reach setup before setup's result reaches settings; only then
        // is the switch checked.
        deliver(question, setup);
        deliver(setup, settings);
        assertTrue(lock.isChecked());
        return lock;
    }

    private static MainActivity homeWithClone(String pkg, String label) {
        AppTestSupport.installApp(pkg, label);
        MainActivity home = AppTestSupport.startHome();
        home.findViewById(R.id.main_add).performClick();
        // Confirms the permission hint, which a fresh home shows on its first add.
        clickInDialog(android.R.id.button1);
        AddAppActivity add = next(home, AddAppActivity.class);
        RecyclerView list = add.findViewById(R.id.appList);
        // The list fills after it opens, so row, which returns null rather than failing, is
        // polled.
        waitFor(() -> row(list, label) != null);
        row(list, label).findViewById(R.id.addApp).performClick();
        deliver(add, home);
        RecyclerView grid = home.findViewById(R.id.appGrid);
        // This row lookup also lays the grid out, which launchClone relies on to find child 0.
        assertNotNull(row(grid, label));
        return home;
    }

    /**
     * Lays the list out at 480 by 800 px so rows inside that height become children, then matches
     * the appName text; returns null when no shown row matches.
     */
    private static View row(RecyclerView list, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.appName);
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static SettingActivity openSettings(MainActivity home) {
        home.findViewById(R.id.main_setting).performClick();
        return next(home, SettingActivity.class);
    }

    private static VirtualAppSplashActivity launchClone(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.appGrid);
        // Taps the first grid child, present only because the grid was laid out earlier.
        grid.getChildAt(0).performClick();
        return next(home, VirtualAppSplashActivity.class);
    }

    private static boolean isStarted(String pkg) {
        // peek leaves the intent queued, so repeated polling returns false until something starts;
        // once found, it is consumed and its package checked.
        Intent started = shadowOf(app()).peekNextStartedActivity();
        if (started == null) {
            return false;
        }
        assertEquals(pkg, shadowOf(app()).getNextStartedActivity().getPackage());
        return true;
    }

    private static void press(Switch view) {
        // The view reports pressed while the click runs, as it would during a real tap.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    private static void answer(PwdQuestionActivity question, String text) {
        ((EditText) question.findViewById(R.id.answerEdit)).setText(text);
        question.findViewById(R.id.answerOk).performClick();
        idle();
    }

    /** The child has finished: its result goes back to the activity that started it. */
    private static void deliver(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Draws the cells (row * 3 + column) on the lock screen's pattern view with touch events. */
    private static void draw(SafetyLockActivity lock, int... cells) {
        PatternView view = lock.findViewById(R.id.patternView_pwd);
        // Only a view not yet laid out (width 0) gets a 300 by 300 px layout; later draws reuse
        // it.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each cell's centre: cell 7 has column 1 and row 2, so x = 300 × 1.5 / 3 = 150 and y
            // = 300 × 2.5 / 3 = 250.
            float x = view.getWidth() * (cells[i] % 3 + 0.5f) / 3;
            float y = view.getHeight() * (cells[i] / 3 + 0.5f) / 3;
            // The first cell goes down, later cells are moves 10 ms apart, all sharing downTime t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                // The finger lifts 5 ms after the last move, at the same point, which ends the
                // pattern.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }
}
