/*
 * Shows the activity_test layout with the back-home control and the test title, and does nothing
 * else.
 */
package com.pridelio.avatas.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.BaseRequestActivity;

public class TestActivity extends BaseRequestActivity {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The back-home flag is set before super.onCreate, in the same order SyncBuyInfoActivity
        // uses.
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        releaseWakeLock();
        setTitleRes(R.string.test);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void releaseWakeLock() {
    }
}
