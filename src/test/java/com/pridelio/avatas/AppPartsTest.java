package com.pridelio.avatas;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyleto.lib.adapter.BaseAdapter;
import com.cyleto.lib.touch.PressTouchListener;
import com.pridelio.avatas.db.suger.AppManage;
import com.pridelio.avatas.flavor.DefaultPay;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.flavor.billing.PayProvider;
import com.pridelio.avatas.notification.AvatarNotification;
import com.pridelio.avatas.service.AvatarHostService;
import com.pridelio.avatas.service.NotificationCollectorService;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.mvp.cache.AppInfoCache;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.FileSizeUtils;
import com.pridelio.avatas.utils.Md5Utils;
import com.pridelio.avatas.utils.PrefUtils;
import com.pridelio.avatas.utils.reflect.Reflector;
import com.pridelio.avatas.view.MyFrameLayout;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sm.suming.orderserver.OrderServer;
import sm.suming.sdk.config.AppConfig;
import sm.suming.sdk.f.wxpay.PayRequestUtil;

import static com.pridelio.avatas.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's services, its pay rules bound to the device, and the library-like parts no screen
 * calls, each through its public call.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    @After
    public void tearDown() {
        AppConfig.appKey = "";
    }

    @Test
    public void restoredCloneLimitAndGrantsAreBoundToTheDeviceId() throws Exception {
        OrderServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.giveDeviceId("356938035643809");
            MainActivity home = AppTestSupport.startHome();
            PayProvider pay = PayManager.getInstance();
            assertTrue(pay instanceof DefaultPay);
            // The shipped config: one free clone of each app.
            assertTrue(AppManage.isHasCreateCount(0, home));
            assertFalse(AppManage.isHasCreateCount(1, home));

            server.putUser("{\"deviceId\":\"" + pay.getChannel() + "\",\"safeLock\":true,\"maxAvatar\":2}");
            AtomicBoolean done = new AtomicBoolean();
            pay.runAfterPay(home, "PaySync", () -> done.set(true));
            AppTestSupport.waitFor(done::get);
            assertTrue(AppManage.isHasCreateCount(1, home));
            assertFalse(AppManage.isHasCreateCount(2, home));
            assertTrue(pay.isReady());

            AppTestSupport.giveDeviceId("490154203237518");
            assertFalse(pay.isReady());
        } finally {
            server.stop();
        }
    }

    @Test
    public void notificationCollectorCountsMessagesPerTag() {
        NotificationCollectorService service = Robolectric.buildService(NotificationCollectorService.class).create().get();
        service.onNotificationPosted(notification("chat", "[3条] hi"));
        assertEquals("3", PrefUtils.getString(app(), "chatcount", null));
        service.onNotificationPosted(notification("chat", "hello"));
        assertEquals("4", PrefUtils.getString(app(), "chatcount", null));
        assertTrue(PrefUtils.getBoolean(app(), "chat", false));
        service.onNotificationPosted(notification("mail", "[12条] new"));
        assertEquals("12", PrefUtils.getString(app(), "mailcount", null));
        service.onNotificationPosted(notification("mail", "[13条] new"));
        assertEquals("13", PrefUtils.getString(app(), "mailcount", null));
        // A plain message starts no count.
        service.onNotificationPosted(notification("news", "hello"));
        assertNull(PrefUtils.getString(app(), "newscount", null));
        // Three characters, too short for the bracket's place: still flagged.
        service.onNotificationPosted(notification("short", "[2]"));
        assertTrue(PrefUtils.getBoolean(app(), "short", false));

        service.onNotificationRemoved(notification("chat", "hello"));
        assertNull(PrefUtils.getString(app(), "chatcount", null));
        assertFalse(PrefUtils.getBoolean(app(), "chat", true));
    }

    private static StatusBarNotification notification(String tag, String text) {
        Notification n = new Notification.Builder(app(), "messages").setContentText(text).build();
        return new StatusBarNotification("com.pridelio.avatas", "com.pridelio.avatas", 1, tag,
                Process.myUid(), Process.myPid(), n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void avatarHostServiceBindsTheNotificationInterface() throws Exception {
        AvatarHostService service = Robolectric.buildService(AvatarHostService.class).create().get();
        AvatarNotification binder = AvatarNotification.Stub.asInterface(service.onBind(new Intent()));
        binder.showNotification(7, "com.example.chat");
        assertTrue(ShadowLog.getLogsForTag("Avatas").stream().anyMatch(l -> l.msg.contains("com.example.chat")));
    }

    @Test
    public void pressTouchListenerShrinksAndClicksOnlyInside() {
        Activity host = Robolectric.setupActivity(Activity.class);
        View view = new View(host);
        host.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        view.setOnTouchListener(new PressTouchListener());
        AppTestSupport.idle();

        touch(view, MotionEvent.ACTION_DOWN, 50);
        assertEquals(0.7f, view.getScaleX(), 0.01f);
        touch(view, MotionEvent.ACTION_UP, 50);
        assertEquals(1, clicks[0]);
        assertEquals(1f, view.getScaleX(), 0.01f);

        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150);
        touch(view, MotionEvent.ACTION_UP, 150);
        assertEquals(1, clicks[0]);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void myFrameLayoutPutsChildrenTopLeftAtTheirMeasuredSize() {
        MyFrameLayout layout = new MyFrameLayout(app());
        layout.setPadding(10, 10, 10, 10);
        View small = new View(app());
        View big = new View(app());
        layout.addView(small, new ViewGroup.LayoutParams(50, 30));
        layout.addView(big, new ViewGroup.LayoutParams(80, 40));
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        assertEquals(Arrays.asList(0, 0, 50, 30), Arrays.asList(small.getLeft(), small.getTop(), small.getRight(), small.getBottom()));
        assertEquals(Arrays.asList(0, 0, 80, 40), Arrays.asList(big.getLeft(), big.getTop(), big.getRight(), big.getBottom()));
    }

    @Test
    public void baseAdapterInflatesOnceAndRebindsRecycledRows() {
        int[] holders = {0};
        BaseAdapter adapter = new BaseAdapter(app(), Arrays.asList("one", "two")) {
            @Override
            public int getItemLayoutResId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void setViewHolder(View itemView) {
                holders[0]++;
            }

            @Override
            protected void bindData(Object object, View itemView) {
                ((TextView) itemView.findViewById(android.R.id.text1)).setText((String) object);
            }
        };
        FrameLayout parent = new FrameLayout(app());
        View row = adapter.getView(0, null, parent);
        assertEquals("one", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("two", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(1, holders[0]);
    }

    static class Base {
        private String secret(int n) {
            return "secret" + n;
        }
    }

    static class Child extends Base {
    }

    static class Counter {
        public int hits = 2;
        private static int count = 5;

        static void reset() {
            count = 0;
        }

        static int count() {
            return count;
        }
    }

    @Test
    public void reflectorCallsAPrivateMethodOfASuperclass() {
        assertEquals("secret7", Reflector.on(new Child()).call("secret", 7).get());
    }

    @Test
    public void reflectorReadsAPublicFieldOfAClassThatIsNotPublic() {
        assertEquals(2, (int) Reflector.on(new Counter()).getField("hits"));
    }

    @Test
    public void reflectorChainsStaticCallsAfterAVoidOne() {
        assertEquals(0, (int) Reflector.on(Counter.class).call("reset").call("count").get());
    }

    @Test
    public void fileSizeFollowsItsDocumentedRules() {
        assertEquals("0K", FileSizeUtils.formatSize(1023));
        assertEquals("2K", FileSizeUtils.formatSize(1536));
        assertEquals("2M", FileSizeUtils.formatSize(1536L * 1024));
        assertEquals("3G", FileSizeUtils.formatSize(3L * 1024 * 1024 * 1024));
        assertEquals("2T", FileSizeUtils.formatSize(2L * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void md5OfAKnownInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Hex("abc"));
        assertEquals("", Md5Utils.md5Hex(""));
    }

    @Test
    public void deviceIdsNeedThePhonePermission() {
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("unknown", AppUtils.getDeviceId2(app()));
        assertEquals("unknown", AppUtils.getDeviceIdNoWifi(app()));
        shadowOf(phone).setReadPhoneStatePermission(true);
        AppTestSupport.giveDeviceId("356938035643809");
        assertEquals("pridelio:imei356938035643809", AppUtils.getDeviceIdNoWifi(app()));
        assertTrue(AppUtils.getDeviceId2(app()).startsWith("pridelio:imei356938035643809wifi"));
    }

    @Test
    public void appInfoCacheHoldsOnlyAppsInTheContainer() {
        AppTestSupport.installApp("com.example.cached", "Cached");
        assertNull(AppInfoCache.getInstance().getAppInfo("com.example.cached"));
        VLibLink.get().installPackage("com.example.cached", 0);
        assertEquals("com.example.cached", AppInfoCache.getInstance().getAppInfo("com.example.cached").packageName);
    }

    public static class HookedActivity extends com.cyleto.lib.app.BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            calls.add(findViewById(android.R.id.text1) != null ? "views" : "no layout");
        }

        @Override
        protected void initData() {
            calls.add("data");
        }

        @Override
        protected void initListeners() {
            calls.add("listeners");
        }
    }

    @Test
    public void libBaseActivityRunsItsHooksAfterSettingItsLayout() {
        HookedActivity activity = Robolectric.setupActivity(HookedActivity.class);
        assertEquals(Arrays.asList("views", "data", "listeners"), activity.calls);
    }

    @Test
    public void payRequestUtilSignsParametersAndReadsAnXmlReply() {
        AppConfig.appKey = "k3y";
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("appid", "wx1"),
                new BasicNameValuePair("noncestr", "n1"));
        assertEquals("D5C4730D0320ECCE5A823637C8070696", PayRequestUtil.sign(params));

        Map<String, String> reply = PayRequestUtil.parseXml(
                "<xml><return_code>SUCCESS</return_code><trade_state>NOTPAY</trade_state></xml>");
        assertNotNull(reply);
        assertEquals(2, reply.size());
        assertEquals("NOTPAY", reply.get("trade_state"));
        assertNull(PayRequestUtil.parseXml("<xml><trade_state>NOTPAY</xml>"));
    }
}
