/*
 * Runs the app's purchase flows end to end under Robolectric. Each test starts a fresh order
 * server and gives the device an IMEI. It then clicks from the launcher to a screen that sells
 * something, pays in the SDK's pay dialog, and checks result dialog titles, screen labels,
 * PayManager's flags and the stored App rows. The pay test switches in PayTask, WXAPIFactory and
 * PayConfig are static, so tearDown resets them after every test. Pay work finishes on background
 * threads that post back to the main looper, so the helpers wait by idling that looper.
 */
package com.pridelio.avatas;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.AddAppActivity;
import com.pridelio.avatas.ui.FunctionActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.SettingActivity;
import com.pridelio.avatas.ui.SyncBuyInfoActivity;
import com.pridelio.avatas.ui.VIPActivity;
import com.pridelio.avatas.view.dialog.ChargeDialog;
import com.pridelio.avatas.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.pedant.SweetAlert.FunctionDialog;
import cn.pedant.SweetAlert.f;
import sm.suming.orderserver.OrderServer;
import sm.suming.sdk.PayConfig;
import sm.suming.sdk.dialog.PayDialog;
import sm.suming.sdk.json.DeviceInfo;
import sm.suming.sdk.json.Good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Tests read the last order it received through lastOrder and seed stored purchases with
     * putUser.
     */
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Gives the app a device id. The sold-to-this-device check later switches to a second IMEI
        // to get a different one.
        AppTestSupport.giveDeviceId("860000000000011");
    }

    @After
    public void tearDown() {
        // Later tests start from these values: Alipay reports unpaid, WeChat answers with a user
        // cancel, and Alipay is offered in the pay dialog.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setAnswerForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayConfig.aliEnabled = true;
        server.stop();
    }

    /**
     * Throws if the dialog has no view with this id or if that view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static VIPActivity openVip() {
        MainActivity home = AppTestSupport.startHome();
        home.findViewById(R.id.main_setting).performClick();
        SettingActivity setting = AppTestSupport.next(home, SettingActivity.class);
        setting.findViewById(R.id.vip).performClick();
        VIPActivity vip = AppTestSupport.next(setting, VIPActivity.class);
        // The screen restores once as it resumes (VIPActivity.acquireWakeLock); nothing is stored for
        // this device yet. Its answer comes first, so that it can't land on top of a later dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && vip.getString(R.string.resume_pay_fail_title)
                .equals(text(AppTestSupport.latestDialog(), android.R.id.title)));
        // The resume restore has already answered here, so a test's later dialog waits are not
        // confused by it.
        return vip;
    }

    /** Pays in the open pay dialog and waits for the result dialog with the given title. */
    private static Dialog payAndWait(Activity activity, int button, int title) {
        // Captured so the wait below can require a newer dialog. Until the result arrives, the pay
        // dialog itself is still the latest.
        Dialog payDialog = AppTestSupport.latestDialog();
        assertTrue(payDialog instanceof PayDialog);
        payDialog.findViewById(button).performClick();
        String expected = activity.getString(title);
        // Moves the clock too, so that a paused choreographer still draws the frames posted meanwhile.
        AppTestSupport.waitFor(() -> {
            // 16 ms per pass is about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Both checks are needed. On a title check alone, an older dialog with the same title
            // could end the wait early, such as the failure from the previous round of a loop.
            return AppTestSupport.latestDialog() != payDialog && expected.equals(text(AppTestSupport.latestDialog(), android.R.id.title));
        });
        return AppTestSupport.latestDialog();
    }

    @Test
    public void vipWithAlipayUnpaidFailsAndGrantsNothing() {
        VIPActivity vip = openVip();
        vip.findViewById(R.id.bottom_line).performClick();
        // PayTask is not set to paid, so the Alipay result is a failure.
        payAndWait(vip, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_fail);
        assertFalse(PayManager.getInstance().isVip());
    }

    @Test
    public void vipPaidWithAlipayShowsSuccessAndBoughtLabelsOnThisDeviceOnly() {
        // Makes the Alipay step report a completed payment.
        PayTask.setPaidForTest(true);
        VIPActivity vip = openVip();
        TextView forever = vip.findViewById(R.id.forever_money);
        assertEquals("￥29", forever.getText().toString());
        vip.findViewById(R.id.bottom_line).performClick();
        Dialog success = payAndWait(vip, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        assertEquals(vip.getString(R.string.unlock_vip), text(success, android.R.id.message));
        // Moves the clock 1.3 s so the screen's delayed label update runs before the labels are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(vip.getString(R.string.buy_ed_vip), forever.getText().toString());
        assertEquals(vip.getString(R.string.opening_vip), ((TextView) vip.findViewById(R.id.vip_buy)).getText().toString());

        // A new IMEI gives a different device id. The fresh screen still shows the price, which
        // shows the purchase belongs to the first device.
        AppTestSupport.giveDeviceId("860000000000099");
        VIPActivity other = Robolectric.buildActivity(VIPActivity.class).setup().get();
        assertEquals("￥29", ((TextView) other.findViewById(R.id.forever_money)).getText().toString());
    }

    @Test
    public void wechatPayWithoutWechatFails() {
        VIPActivity vip = openVip();
        vip.findViewById(R.id.bottom_line).performClick();
        // WeChat is not installed in this test, so the WeChat button can only fail.
        payAndWait(vip, com.pridelio.paysdk.R.id.payWxBtn, R.string.pay_fail);
        assertFalse(PayManager.getInstance().isVip());
    }

    @Test
    public void payFailsWithEitherMethodWhenTheOrderServerIsDown() {
        VIPActivity vip = openVip();
        // Stopped only after openVip, so the resume restore ran against a live server. Each round
        // reopens the pay dialog, WeChat first, then Alipay.
        server.stop();
        for (int button : new int[]{com.pridelio.paysdk.R.id.payWxBtn, com.pridelio.paysdk.R.id.payAliBtn}) {
            vip.findViewById(R.id.bottom_line).performClick();
            payAndWait(vip, button, R.string.pay_fail);
        }
        assertFalse(PayManager.getInstance().isVip());
    }

    @Test
    public void payDialogHidesAMethodTheConfigTurnsOff() {
        VIPActivity vip = openVip();
        // Changed after the VIP screen opened but before the pay dialog is built. This checks that
        // the dialog reads the flag when it opens.
        PayConfig.aliEnabled = false;
        vip.findViewById(R.id.bottom_line).performClick();
        Dialog pay = AppTestSupport.latestDialog();
        assertEquals(View.GONE, pay.findViewById(com.pridelio.paysdk.R.id.payAliBtn).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(com.pridelio.paysdk.R.id.payWxBtn).getVisibility());
    }

    @Test
    public void orderRequestsCarryTheNicknameAndDeviceInfoAsGiven() {
        // This is the SDK's own PayManager, not the app's flavor class with the same simple name.
        // It is initialised with a bare activity.
        sm.suming.sdk.PayManager.init(Robolectric.buildActivity(Activity.class).setup().get());
        DeviceInfo device = new DeviceInfo();
        device.setModel("Redmi Note 8");
        Good good = new Good("u1", "iap_vip", "VIP", 29);
        // Non-ASCII letters and an ampersand check that the nickname reaches the server exactly as
        // given.
        good.setNickName("小明 & Co");
        good.setDeviceInfo(device);
        // The same Good goes through both method codes, and each order is checked on its own.
        for (int method : new int[]{1, 4}) {
            // Starts at 99 so the wait ends as soon as the callback stores any other result.
            AtomicInteger result = new AtomicInteger(99);
            sm.suming.sdk.PayManager.pay(method, good, (r, m) -> result.set(r));
            AppTestSupport.waitFor(() -> result.get() != 99);
            assertEquals("小明 & Co", server.lastOrder().get("nickname"));
            assertEquals(device.toString(), server.lastOrder().get("deviceInfo"));
        }
    }

    /** VIP → WeChat Pay with WeChat installed: WeChat's answer comes back through the app's pay entry. */
    private static void payVipWithWechat() {
        // Registers the com.tencent.mm package with a launcher activity, so the SDK finds WeChat
        // installed.
        AppTestSupport.installApp("com.tencent.mm", "WeChat");
        VIPActivity vip = openVip();
        vip.findViewById(R.id.bottom_line).performClick();
        AppTestSupport.latestDialog().findViewById(com.pridelio.paysdk.R.id.payWxBtn).performClick();
        // The entry activity is built from the intent the WeChat side started on the app context.
        // It must finish itself once it has passed the answer on.
        assertTrue(AppTestSupport.wechatAnswer(WXPayEntryActivity.class).isFinishing());
    }

    @Test
    public void wechatPayWithNoAnswerIsCancelledAndGrantsNothing() {
        payVipWithWechat();
        // The cancel path shows nothing after the pay dialog.
        assertTrue(AppTestSupport.latestDialog() instanceof PayDialog);
        // The pay dialog is dismissed but is still the latest dialog, which shows no result dialog
        // followed it.
        assertFalse(AppTestSupport.latestDialog().isShowing());
        assertFalse(PayManager.getInstance().isVip());
    }

    @Test
    public void wechatPaySuccessGrantsTheItem() {
        // Makes WeChat answer with success.
        WXAPIFactory.setAnswerForTest(BaseResp.ErrCode.ERR_OK);
        payVipWithWechat();
        // Ends once any dialog other than the pay dialog has appeared.
        AppTestSupport.waitFor(() -> !(AppTestSupport.latestDialog() instanceof PayDialog));
        assertEquals(AppTestSupport.app().getString(R.string.pay_success), text(AppTestSupport.latestDialog(), android.R.id.title));
        assertTrue(PayManager.getInstance().isVip());
    }

    @Test
    public void restoreShowsFailWithoutRecordAndSyncsTheDevicesRecord() {
        VIPActivity vip = openVip();
        // The failure from the resume restore. The first sync below must show a newer one.
        Dialog onResume = AppTestSupport.latestDialog();
        vip.findViewById(R.id.vip_sync_btn).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.latestDialog() != onResume && vip.getString(R.string.resume_pay_fail_title)
                .equals(text(AppTestSupport.latestDialog(), android.R.id.title)));
        assertFalse(PayManager.getInstance().isVip());

        // Seeds a VIP record keyed by the app's channel as deviceId, so the next sync finds this
        // device's purchase.
        server.putUser("{\"deviceId\":\"" + PayManager.getInstance().getChannel() + "\",\"vip\":true}");
        vip.findViewById(R.id.vip_sync_btn).performClick();
        AppTestSupport.waitFor(() -> vip.getString(R.string.sync_pay_success_title)
                .equals(text(AppTestSupport.latestDialog(), android.R.id.title)));
        assertTrue(PayManager.getInstance().isVip());
        // Same 1.3 s advance as in the Alipay test, so the price label has switched to bought.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(vip.getString(R.string.buy_ed_vip), ((TextView) vip.findViewById(R.id.forever_money)).getText().toString());
    }

    /** Home → add (through the first-time permission note) → the list of installed apps. */
    private static AddAppActivity openAdd(MainActivity home) {
        home.findViewById(R.id.main_add).performClick();
        AppTestSupport.idle();
        // When the click opens a dialog of class f that is still showing, it is confirmed with
        // button1. When no such dialog shows, this step is skipped.
        if (ShadowDialog.getLatestDialog() instanceof f && ShadowDialog.getLatestDialog().isShowing()) {
            AppTestSupport.clickInDialog(android.R.id.button1);
        }
        AddAppActivity add = AppTestSupport.next(home, AddAppActivity.class);
        RecyclerView list = add.findViewById(R.id.appList);
        // The app list loads in the background. At least one row must exist before rows can be
        // clicked.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its row views only during layout. Measuring with a zero
        // (unspecified) spec and laying out at 1080×1920 turns the rows into children that
        // clickRow can search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return add;
    }

    private static void clickRow(AddAppActivity add, String label) {
        RecyclerView list = add.findViewById(R.id.appList);
        // Only laid-out children are searched, so the label has to fall inside the 1920 px list
        // height.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.appName);
            // contentEquals compares against the CharSequence directly, so styled text still
            // matches.
            if (name != null && label.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Confirms the selection and hands the result back to home. */
    private static void confirm(MainActivity home, AddAppActivity add) {
        add.findViewById(R.id.okMoreAvatar).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not pass results back on its own. This hands add's result code and
        // intent to home as the activity result.
        shadowOf(home).receiveResult(add.getIntent(), shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        AppTestSupport.idle();
    }

    /**
     * The user ids of every stored App row for the package, in listAll order. The tests compare
     * against that order, for example [0, 1].
     */
    private static List<Integer> userIds(String pkg) {
        List<Integer> ids = new ArrayList<>();
        for (App app : App.listAll(App.class)) {
            if (pkg.equals(app.getAppId())) ids.add(app.getUserId());
        }
        return ids;
    }

    /** Home → add → Chat → back home: its first clone (user 0); then the add screen with Chat clicked again. */
    private AddAppActivity cloneChatThenClickItAgain(MainActivity home) {
        AddAppActivity add = cloneChatThenOpenAddAgain(home);
        clickRow(add, "Chat");
        return add;
    }

    /** Home → add → Chat → back home: its first clone (user 0); then the add screen again. */
    private static AddAppActivity cloneChatThenOpenAddAgain(MainActivity home) {
        AddAppActivity add = openAdd(home);
        // The first Chat clone needs no purchase and is stored as user 0.
        clickRow(add, "Chat");
        confirm(home, add);
        return openAdd(home);
    }

    @Test
    public void restoringVipFromTheChargeDialogMakesASecondCopyACloneOfUserOne() {
        AppTestSupport.installApp("com.example.chat", "Chat");
        MainActivity home = AppTestSupport.startHome();
        AddAppActivity add = cloneChatThenClickItAgain(home);
        // Seeded while the charge dialog from the second Chat click is open, so charge_resume
        // finds a VIP record.
        server.putUser("{\"deviceId\":\"" + PayManager.getInstance().getChannel() + "\",\"vip\":true}");
        clickInCharge(R.id.charge_resume);
        AppTestSupport.waitFor(() -> add.getString(R.string.sync_pay_success_title)
                .equals(text(AppTestSupport.latestDialog(), android.R.id.title)));
        clickRow(add, "Chat");
        confirm(home, add);
        // After the restore, the second copy is stored as user 1 next to user 0.
        assertEquals(Arrays.asList(0, 1), userIds("com.example.chat"));
    }

    @Test
    public void chargeDialogOptionsBuyTheItemsTheyName() {
        PayTask.setPaidForTest(true);
        AppTestSupport.installApp("com.example.chat", "Chat");
        MainActivity home = AppTestSupport.startHome();
        AddAppActivity add = cloneChatThenClickItAgain(home);
        // charge1 and charge2 both start an Alipay payment. The success message shows which item
        // was bought: more clones or a permanent unlock.
        clickInCharge(R.id.charge1);
        Dialog success = payAndWait(add, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        assertEquals(add.getString(R.string.increase_max_avatar), text(success, android.R.id.message));
        clickRow(add, "Chat");
        confirm(home, add);
        assertEquals(Arrays.asList(0, 1), userIds("com.example.chat"));

        // A third Chat click is again over the limit, so the charge dialog opens for charge2.
        add = openAdd(home);
        clickRow(add, "Chat");
        clickInCharge(R.id.charge2);
        success = payAndWait(add, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        assertEquals(add.getString(R.string.unlock_forever), text(success, android.R.id.message));
    }

    @Test
    public void theAddButtonKeepsTheCloneLimitUntilAnotherCloneIsBought() {
        AppTestSupport.installApp("com.example.chat", "Chat");
        MainActivity home = AppTestSupport.startHome();
        AddAppActivity add = cloneChatThenOpenAddAgain(home);
        View addButton = HomeTest.row(add.findViewById(R.id.appList), "Chat").findViewById(R.id.addApp);
        addButton.performClick();
        AppTestSupport.idle();
        // At the limit the add button keeps the screen open, shows the charge dialog and stores
        // nothing new.
        assertFalse(add.isFinishing());
        assertTrue(AppTestSupport.latestDialog() instanceof ChargeDialog);
        assertEquals(Arrays.asList(0), userIds("com.example.chat"));

        PayTask.setPaidForTest(true);
        clickInCharge(R.id.charge1);
        // Buying another clone is what lets the same add button go through on its next click.
        payAndWait(add, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        addButton.performClick();
        HomeTest.deliver(home, add);
        assertEquals(Arrays.asList(0, 1), userIds("com.example.chat"));
    }

    /**
     * Fails unless the latest dialog is the charge dialog, so a click can't land on some other
     * dialog.
     */
    private static void clickInCharge(int id) {
        Dialog charge = AppTestSupport.latestDialog();
        assertTrue(charge instanceof ChargeDialog);
        charge.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private static void pressBox(Activity activity, int id) {
        CheckBox box = activity.findViewById(id);
        // The box reports pressed only while the click runs, as it would under a finger.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        AppTestSupport.idle();
    }

    @Test
    public void paidFeatureBoxPromptsPurchaseUntilBoughtThenOpensTheFeature() {
        PayTask.setPaidForTest(true);
        MainActivity home = AppTestSupport.startHome();
        home.findViewById(R.id.main_function).performClick();
        FunctionActivity functions = AppTestSupport.next(home, FunctionActivity.class);
        pressBox(functions, R.id.function_model_guise);
        // An unbought feature box opens the pay_function prompt, and button1 goes on to the pay
        // dialog.
        assertEquals(functions.getString(R.string.pay_function), text(AppTestSupport.latestDialog(), android.R.id.title));
        AppTestSupport.clickInDialog(android.R.id.button1);
        payAndWait(functions, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        assertTrue(PayManager.getInstance().isLoading());

        pressBox(functions, R.id.function_model_guise);
        // After the purchase the same box opens the feature dialog. The other box still prompts,
        // so the purchase covers only the feature that was paid for.
        assertTrue(AppTestSupport.latestDialog() instanceof FunctionDialog);
        pressBox(functions, R.id.function_device_guise);
        assertEquals(functions.getString(R.string.pay_function), text(AppTestSupport.latestDialog(), android.R.id.title));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaTheFirstPurchasePromptShowsTheNoteFirst() {
        MainActivity home = AppTestSupport.startHome();
        home.findViewById(R.id.main_function).performClick();
        FunctionActivity functions = AppTestSupport.next(home, FunctionActivity.class);
        pressBox(functions, R.id.function_location);
        assertEquals(functions.getString(R.string.dialog_buy_title), text(AppTestSupport.latestDialog(), android.R.id.title));
        AppTestSupport.clickInDialog(android.R.id.button1);
        assertEquals(functions.getString(R.string.pay_function), text(AppTestSupport.latestDialog(), android.R.id.title));
        // Cancels the pay prompt. The next press goes straight to the prompt, so the note is shown
        // only once.
        AppTestSupport.clickInDialog(android.R.id.button2);
        pressBox(functions, R.id.function_location);
        assertEquals(functions.getString(R.string.pay_function), text(AppTestSupport.latestDialog(), android.R.id.title));
    }

    @Test
    public void syncScreenShowsPricesUnpaidAndBoughtAfterAPurchase() {
        PayTask.setPaidForTest(true);
        MainActivity home = AppTestSupport.startHome();
        home.findViewById(R.id.main_setting).performClick();
        SettingActivity setting = AppTestSupport.next(home, SettingActivity.class);
        setting.findViewById(R.id.resume_pay).performClick();
        SyncBuyInfoActivity sync = AppTestSupport.next(setting, SyncBuyInfoActivity.class);
        TextView status = sync.findViewById(R.id.sync_lock_status);
        // Before paying, the status reads not_buy followed by the price in parentheses.
        assertEquals(sync.getString(R.string.not_buy) + "(\uffe58.9)", status.getText().toString());
        // Its button rotations and 1200 ms refresh would otherwise move the clock without end.
        ShadowChoreographer.setPaused(true);
        sync.findViewById(R.id.sync_lock).performClick();
        AppTestSupport.idle();
        // Confirms the purchase prompt, which opens the pay dialog.
        AppTestSupport.clickInDialog(android.R.id.button1);
        payAndWait(sync, com.pridelio.paysdk.R.id.payAliBtn, R.string.pay_success);
        // Moves past the 1200 ms refresh, so the status has switched to bought.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(sync.getString(R.string.bought), status.getText().toString());
    }
}
