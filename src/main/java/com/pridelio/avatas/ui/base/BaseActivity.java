/*
 * Gives every screen two behaviours. It adds itself to PridelioApp's activity stack from onCreate
 * to onDestroy, and it keeps the screen on while resumed by taking a screen-dim wake lock in
 * onResume and dropping it in onPause. It also builds an App Indexing client in onCreate and uses
 * that client in onStart and onStop with the view action from buildViewAction. exitApp ties the
 * stack to process shutdown.
 */
package com.pridelio.avatas.ui.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.mirrorbox.client.alink.VLibLink;

/**
 * Base for all screens: each instance is registered with PridelioApp between onCreate and onDestroy,
 * and it holds a screen-dim wake lock while resumed.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 屏幕要保持亮屏才调用这个
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * App Indexing API 的客户端
     */
    private GoogleApiClient client;

    /**
     * Creates and acquires a lock only when none is stored, so repeated onResume calls do not take
     * a second lock; each lock is tagged with the concrete screen class's canonical name.
     */
    protected void acquireWakeLock() {
        if (wakeLock == null) {
            //这里使用PowerManager获取WakeLock对象
            Logger.debug("Acquiring wake lock");
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Releases the lock and clears the field only while the lock is held; clearing the field lets
     * the next acquireWakeLock create a fresh lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Shuts down in order: it first finishes every activity in the stack, then asks VLibLink to
     * kill all its apps, and then kills this process.
     */
    public void exitApp() {
        PridelioApp.getInstance().finishAllActivities();
        VLibLink.get().killAllApps();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Describes this page as a schema.org ViewAction with completed status; it is built anew in
     * both onStart and onStop, so both calls get an equal action.
     */
    public Action buildViewAction() {
        Thing object = new Thing.Builder()
                .c("Base Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .b("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PridelioApp.getInstance().registerActivity(this);
        // The client is made once per instance here and reused by onStart and onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PridelioApp.getInstance().unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (this) {
            releaseWakeLock();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the client from onCreate together with this page's action; onStop makes the
        // matching pair of calls in reverse order.
        client.c();
        AppIndex.AppIndexApi.a(client, buildViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.b(client, buildViewAction());
        client.d();
    }
}
