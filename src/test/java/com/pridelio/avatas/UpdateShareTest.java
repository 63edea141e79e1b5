/*
 * Drives the app's home screen under Robolectric against a local order server to check two flows:
 * the update offer and the daily share offer. Update tests put a record (and optionally an APK)
 * into a temporary folder, point the server at it, then act on the update dialog and check the
 * installer intent, the toast or the screen's finishing. Share tests rewrite the time Once stored
 * for the first offer, reload Once, restart home and read the latest dialog's title to tell
 * whether the offer came. The WeChat answer is static state, so tearDown restores it and stops the
 * server after each test.
 */
package com.pridelio.avatas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pridelio.avatas.ui.AboutUsActivity;
import com.pridelio.avatas.ui.MainActivity;
import com.pridelio.avatas.ui.SettingActivity;
import com.pridelio.avatas.view.dialog.UpdateDialog;
import com.pridelio.avatas.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;
import sm.suming.orderserver.OrderServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Put back to user-cancel because shareAgainAnswered changes this static answer, and the
        // change would otherwise carry into the next test.
        WXAPIFactory.setAnswerForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        server.stop();
    }

    /** Serves an update record of version 203 whose APK file is apk (written when not null). */
    private void serveUpdate(String mustUp, byte[] apk) throws Exception {
        File record = folder.newFile("update.json");
        // version_code 203 with a relative up_url; mustUp goes in as a string, "1" for the forced
        // case and "0" otherwise.
        Files.write(record.toPath(), ("{\"version_code\":\"203\",\"version_name\":\"2.0.3\",\"must_up\":\"" + mustUp
                + "\",\"up_des_cn\":\"新\",\"up_des_en\":\"New\",\"up_size\":35,\"up_url\":\"new.apk\"}").getBytes("UTF-8"));
        // The APK lands beside the record in the same temporary root. With null nothing is written
        // there, which the failed-download test relies on.
        if (apk != null) {
            Files.write(new File(folder.getRoot(), "new.apk").toPath(), apk);
        }
        server.setUpdateFile(record);
    }

    private static UpdateDialog waitForUpdateDialog() {
        // The dialog only comes once the app has gone through the server, so it is polled for
        // rather than expected right after startHome.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        serveUpdate("0", apk);
        MainActivity home = AppTestSupport.startHome();
        waitForUpdateDialog().findViewById(R.id.update_button).performClick();
        // The installer intent is started only after the download finishes, so its arrival is
        // waited for.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI from the app's file provider with a read grant, rather than a file path,
        // is what the installer is given.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pridelio.avatas.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back through the resolver proves it serves exactly the bytes the server
        // handed out.
        try (InputStream in = home.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // A non-forced update leaves the home screen running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void forcedUpdateCancelledFinishesTheScreen() throws Exception {
        serveUpdate("1", null);
        MainActivity home = AppTestSupport.startHome();
        UpdateDialog dialog = waitForUpdateDialog();
        TextView cancel = dialog.findViewById(R.id.cancel_button);
        // In the forced case the cancel button is labelled as leaving the app.
        assertEquals(home.getString(R.string.exit_app), cancel.getText().toString());
        cancel.performClick();
        // Moves the main looper's clock a second ahead, so work the click posted with a delay up
        // to then runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedDownloadShowsAMessage() throws Exception {
        // Not forced, and no new.apk exists, so the download after the click fails.
        serveUpdate("0", null);
        MainActivity home = AppTestSupport.startHome();
        waitForUpdateDialog().findViewById(R.id.update_button).performClick();
        AppTestSupport.waitFor(() -> home.getString(R.string.update_download_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must not start the installer.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void shippedRecordOfThisVersionShowsNoDialog() throws Exception {
        AppTestSupport.startHome();
        // With no record served by this test, waitFor is used only to let 1.5 s of wall time pass,
        // giving an update dialog the chance to appear before asserting none did.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** Moves Once's record of the first share offer a day back, as Once stores it, and reloads Once. */
    private static void aDayLater() {
        // One day and one extra minute ago, e.g. now − 86,400,000 − 60,000 ms, so the stored time
        // is clearly past a day.
        long dayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - 60000;
        // Written in Once's own storage format, the time followed by a comma. Once.initialise then
        // reloads it, since Once's in-memory copy would otherwise still hold the real first time.
        AppTestSupport.app().getSharedPreferences("PersistedMapTagLastSeenMap", Context.MODE_PRIVATE).edit()
                .putString("ShowShareDialog", dayAgo + ",").commit();
        Once.initialise(AppTestSupport.app());
    }

    private static boolean shareOffered(MainActivity home) {
        // Idles first so a dialog the start posted is already showing. The result is false when
        // there is no dialog, it is closed, or its title is not the free-chance text.
        AppTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && home.getString(R.string.get_free_chance).equals(
                ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void aDayAfterTheFirstStartSharingWithoutWechatOpensTheChooserAndTheOfferStops() {
        // The first start never offers sharing; it only records the time that aDayLater moves
        // back.
        assertFalse(shareOffered(AppTestSupport.startHome()));
        aDayLater();
        MainActivity home = AppTestSupport.startHome();
        assertTrue(shareOffered(home));
        // Without WeChat installed, confirming falls back to the system chooser carrying the share
        // text.
        AppTestSupport.clickInDialog(android.R.id.button1);
        Intent chooser = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.share_content),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(shareOffered(AppTestSupport.startHome()));
    }

    @Test
    public void aDeclinedOfferWaitsAnotherDay() {
        AppTestSupport.startHome();
        aDayLater();
        assertTrue(shareOffered(AppTestSupport.startHome()));
        // Cancelling counts as declining. The same day brings no offer, but another day brings it
        // back.
        AppTestSupport.latestDialog().cancel();
        assertFalse(shareOffered(AppTestSupport.startHome()));
        aDayLater();
        assertTrue(shareOffered(AppTestSupport.startHome()));
    }

    @Test
    public void wechatShareAnswersShowTheirResultAndSuccessEndsTheOffer() {
        // With WeChat present, confirming goes through the WeChat SDK instead of the chooser, and
        // its answer decides the outcome.
        AppTestSupport.installApp("com.tencent.mm", "WeChat");
        MainActivity home = AppTestSupport.startHome();
        shareAgainAnswered(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(home.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());

        shareAgainAnswered(BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(home.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        shareAgainAnswered(BaseResp.ErrCode.ERR_OK);
        // Only ERR_OK shows the success dialog and marks ShareSuccess in Once for this install.
        // After that even a further day offers nothing.
        assertEquals(home.getString(R.string.share_success),
                ((TextView) AppTestSupport.latestDialog().findViewById(android.R.id.title)).getText().toString());
        assertTrue(Once.beenDone(Once.THIS_APP_INSTALL, "ShareSuccess"));
        aDayLater();
        assertFalse(shareOffered(AppTestSupport.startHome()));
    }

    /** A day later, the offer again, with WeChat's answer set to errCode. */
    private static void shareAgainAnswered(int errCode) {
        // The answer has to be set before the click, because the click is what sends the share
        // that gets answered.
        WXAPIFactory.setAnswerForTest(errCode);
        aDayLater();
        assertTrue(shareOffered(AppTestSupport.startHome()));
        AppTestSupport.clickInDialog(android.R.id.button1);
        // The WeChat entry activity receives the answer and closes itself.
        assertTrue(AppTestSupport.wechatAnswer(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void shareOnAboutUsOpensTheChooser() {
        MainActivity home = AppTestSupport.startHome();
        // Home to settings to about, each reached by clicking and taking the activity the click
        // started.
        home.findViewById(R.id.main_setting).performClick();
        SettingActivity setting = AppTestSupport.next(home, SettingActivity.class);
        setting.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = AppTestSupport.next(setting, AboutUsActivity.class);
        about.findViewById(R.id.share).performClick();
        AppTestSupport.idle(); // lets ButterKnife's debounce (a static flag) enable clicks again
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(about.getString(R.string.share_title),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
