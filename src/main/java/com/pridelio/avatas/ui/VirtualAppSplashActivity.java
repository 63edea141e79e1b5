/*
 * Splash screen that launches an app inside the virtual environment for a given user id. onCreate
 * rebuilds the target intent from its own intent, checks that a matching App record exists in the
 * Sugar database, and only then shows the splash and calls startTarget. startTarget may first send
 * the user to the safety lock; onActivityResult calls it again when unlock request 300 returns
 * RESULT_OK. The launch itself waits about half a second in the background, starts the target
 * through VActivityManager and always finishes this activity.
 */
package com.pridelio.avatas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.orm.SugarRecord;
import com.pridelio.avatas.R;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.ui.base.BaseActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.ui.mvp.cache.AppInstaller;
import com.pridelio.avatas.utils.AppUtils2;
import com.pridelio.avatas.utils.ListUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.mirrorbox.client.ipaddress.VActivityManager;

public class VirtualAppSplashActivity extends BaseActivity {

    /**
     * Read from the EXTRA_CC extra, defaulting to 2 when absent.
     */
    private int userId;
    private Intent targetIntent;
    private AppInstaller loader;

    /**
     * Launches the target after an optional unlock; onActivityResult calls it again when request
     * 300 returns RESULT_OK.
     */
    private void startTarget() {
        if (SafetyLockActivity.requestUnlockIfNeeded(this)) {
            return;
        }
        // A null target leaves the splash open, because none of the finish calls below is reached.
        if (targetIntent != null) {
            // The when block runs off the main thread; done runs the launch afterwards, and fail
            // shows the launch error and finishes.
            UiUtils.getDeferredManager()
                    .when(() -> {
                        //Sleep等待界面效果
                        long start = System.currentTimeMillis();
                        // start and duration are taken back to back, so duration is about 0 and
                        // the sleep below lasts close to 500 ms.
                        long duration = System.currentTimeMillis() - start;
                        if (duration < 500L) {
                            try {
                                Thread.sleep(500L - duration);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                finish();
                            }
                        }
                    })
                    .done(v -> {
                        try {
                            // setFlags replaces every flag already on the intent with
                            // FLAG_ACTIVITY_NEW_TASK alone.
                            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            int res = VActivityManager.get().startActivity(targetIntent, userId);
                            // A result of -1 or -8 shows the deleted-app toast; the activity
                            // finishes whatever the result.
                            if (res == -1 || res == -8) {
                                UiUtils.showToast(getString(R.string.umenon_is_deleted));
                            }
                            finish();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            UiUtils.showToast(getString(R.string.launch_error));
                            finish();
                        }
                    })
                    .fail(e -> {
                        UiUtils.showToast(getString(R.string.launch_error));
                        finish();
                    });
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 is the unlock request; any result other than RESULT_OK closes the splash
        // without launching.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                startTarget();
            } else {
                finish();
            }
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent only brings an existing task to the front, the splash closes at
        // once instead of launching again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }


        this.targetIntent = AppUtils2.launchTarget(intent);
        this.userId = intent.getIntExtra(Intent.EXTRA_CC, 2);
        this.loader = new AppInstaller(this);

        String name = targetIntent.getPackage();
        Logger.debug("123456  userId:"+userId+"--name:"+name);
        // A create time of 0 means the extra is absent, and then the query matches only the app id
        // and user id.
        long oldTime = intent.getLongExtra("com.pridelio.avatas.va.CREATE_TIME", 0);
        String where = "APP_ID = ? and USER_ID = ?";
        if (oldTime != 0)
            where += "and CREATE_TIME = " + oldTime;

        // With at least one matching record the splash layout is shown and the launch begins; with
        // none the user is told the clone was deleted and the screen closes.
        if (ListUtils.sizeOf(SugarRecord.find(App.class, where, name, String.valueOf(userId))) > 0) {
            setContentView(R.layout.activity_va_splash);
            startTarget();
        } else {
            UiUtils.showToast(getString(R.string.avatar_is_deleted));
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
