package com.pridelio.avatas;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.ui.AddAppActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.mvp.models.AppInfoLite;
import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;
import com.pridelio.avatas.view.dialog.MoreAvatarDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sm.suming.orderserver.OrderServer;

import static com.pridelio.avatas.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAppsTest {

    private static final String HEADER = "[header]";
    private static final List<String> ALL =
            Arrays.asList(HEADER, "WeChat", "WhatsApp", "Apple", "avocado", "beta", "zebra", "2048");

    private OrderServer server;
    private MainActivity home;
    private AddAppActivity add;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.installApp("com.z.zebra", "zebra");
        AppTestSupport.installApp("com.tencent.mm", "WeChat");
        AppTestSupport.installApp("com.x.apple", "Apple");
        AppTestSupport.installApp("com.n.game", "2048");
        AppTestSupport.installApp("com.whatsapp", "WhatsApp");
        AppTestSupport.installApp("com.b.beta", "beta");
        AppTestSupport.installApp("com.y.avocado", "avocado");
        home = AppTestSupport.startHome();
        add = HomeTest.openAdd(home);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list() {
        return HomeTest.laidOut(add.findViewById(R.id.appList));
    }

    /** The rows shown, in order: the header, then the app names. */
    private List<String> shown() {
        RecyclerView rv = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.appName);
            names.add(name == null ? HEADER : name.getText().toString());
        }
        return names;
    }

    /** The names of the rows that get a section title strip above them. */
    private List<String> titled() {
        RecyclerView rv = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getLayoutManager().getTopDecorationHeight(rv.getChildAt(i)) > 0) {
                names.add(((TextView) rv.getChildAt(i).findViewById(R.id.appName)).getText().toString());
            }
        }
        return names;
    }

    private void tap(String name) {
        HomeTest.row(add.findViewById(R.id.appList), name).performClick();
        idle();
    }

    private String okLabel() {
        return ((TextView) add.findViewById(R.id.okMoreAvatar)).getText().toString();
    }

    private void search(String text) {
        ((EditText) add.findViewById(R.id.appSearchEdit)).setText(text);
        idle();
    }

    @Test
    public void recommendedAppsComeFirstUnderTheHeaderThenTheRestByLetterAndName() {
        assertEquals(ALL, shown());
        assertEquals(add.getString(R.string.recommended_apps), ((TextView) list().getChildAt(0)).getText().toString());
        // A title strip opens each letter group; recommended rows get none.
        assertEquals(Arrays.asList("Apple", "beta", "zebra", "2048"), titled());
    }

    @Test
    public void searchNarrowsTheListAndClearingItRestoresTheOrder() {
        search("B");
        assertEquals(Arrays.asList("beta", "zebra"), shown());
        search("cha");
        assertEquals(Arrays.asList(HEADER, "WeChat"), shown());
        search("xyz");
        assertEquals(0, list().getAdapter().getItemCount());
        search("");
        assertEquals(ALL, shown());
        assertEquals(Arrays.asList("Apple", "beta", "zebra", "2048"), titled());
    }

    @Test
    public void multiSelectCountsThePicksAndReturnsThemAll() {
        View toggle = add.findViewById(R.id.customMenu);
        toggle.performClick();
        idle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.moreAvatarFlag).getVisibility());
        assertEquals(View.INVISIBLE, HomeTest.row(list(), "Apple").findViewById(R.id.addApp).getVisibility());
        tap("Apple");
        assertTrue(okLabel().contains("( 1 )"));
        // Cancel leaves multi-select and drops the picks, also those a search hides.
        search("zeb");
        add.findViewById(R.id.cancelMoreAvatar).performClick();
        search("");
        assertEquals(add.getString(R.string.ok_avatar_str), okLabel());
        assertEquals(View.GONE, add.findViewById(R.id.moreAvatarFlag).getVisibility());

        toggle.performClick();
        tap("Apple");
        search("b");
        tap("beta");
        tap("zebra");
        assertTrue(okLabel(), okLabel().contains("( 3 )"));
        search("");
        tap("zebra");
        assertTrue(okLabel(), okLabel().contains("( 2 )"));
        add.findViewById(R.id.okMoreAvatar).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertTrue(result.getBooleanExtra("pridelio.extra.animation", false));
        @SuppressWarnings("unchecked")
        List<AppInfoLite> picked = (List<AppInfoLite>) result.getSerializableExtra("pridelio.extra.APP_INFO_LIST");
        assertEquals(2, picked.size());
        assertEquals("com.x.apple", picked.get(0).packageName);
        assertEquals("com.b.beta", picked.get(1).packageName);
    }

    @Test
    public void theCountDialogHandsOnTheAppAsManyTimesAsItShows() {
        IndexedAppItem apple = new IndexedAppItem();
        apple.title = "Apple";
        List<IndexedAppItem> picked = new ArrayList<>();
        List<List<IndexedAppItem>> confirmed = new ArrayList<>();
        MoreAvatarDialog dialog = new MoreAvatarDialog(add, picked, apple, confirmed::add) {};
        dialog.show();
        EditText number = dialog.findViewById(R.id.show_avatar_number);
        assertEquals("Apple", ((TextView) dialog.findViewById(R.id.more_avatar_app_name)).getText().toString());
        assertEquals("1", number.getText().toString());
        dialog.findViewById(R.id.num_jia).performClick();
        idle();
        number.setText("");
        dialog.findViewById(R.id.num_jia).performClick();
        idle();
        assertEquals("3", number.getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(Arrays.asList(Arrays.asList(apple, apple, apple)), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingWithoutAChoiceMakesNoClone() {
        add.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        HomeTest.deliver(home, add);
        assertEquals(0, SugarRecord.count(App.class));
    }

    private static void layOut(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 300);
    }

    @Test
    public void touchingALetterOfTheIndexBarScrollsToItsGroup() {
        View decor = add.getWindow().getDecorView();
        layOut(decor);
        RecyclerView rv = add.findViewById(R.id.appList);
        View bar = add.findViewById(R.id.indexBar);
        TextView hint = add.findViewById(R.id.tvSideBarHint);
        // Letters shown: the recommended mark, A, B, Z and #; A is the second of five.
        float y = 1.5f * bar.getHeight() / 5;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("A", hint.getText().toString());
        layOut(decor);
        // Apple is the third app, after the header row.
        assertEquals(3, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.GONE, hint.getVisibility());
    }
}
