/*
 * Settings screen for the white list, built on BaseRequestActivity with a back button, its own
 * layout and an extra outside view.
 */
package com.pridelio.avatas.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.BaseRequestActivity;

public class WhiteListActivity extends BaseRequestActivity {

    private void releaseWakeLock() {
    }

    @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN) @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // onCreate.
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        // Called after setContentView, then the views are bound and the title set.
        addOutsideView(R.layout.activity_main_outside);
        ButterKnife.bind(this);

        releaseWakeLock();
        setTitleRes(R.string.setting_white_list);
    }
}
